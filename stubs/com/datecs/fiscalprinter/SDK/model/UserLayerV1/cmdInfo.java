// Stand-in for the fiscal printer SDK's device information: no printer is attached,
// this stand-in printer has a fixed number of stock groups.
package com.datecs.fiscalprinter.SDK.model.UserLayerV1;

public class cmdInfo {

    public int getMaxStockGroup() {
        return 10;
    }
}
