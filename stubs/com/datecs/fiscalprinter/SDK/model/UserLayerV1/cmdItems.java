// Stand-in for the fiscal printer SDK's item commands: no printer is attached,
// the printer's item memory is kept here, shared by every instance, empty at start.
package com.datecs.fiscalprinter.SDK.model.UserLayerV1;

import java.math.BigDecimal;
import java.util.Map;
import java.util.NavigableMap;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Keeps programmed items in a static map sorted by PLU, so every instance sees the same items.
 * Saves store a copy, and reads return copies marked ITEM_IS_READ, so changing a returned item
 * leaves the map unchanged. GetNextProgrammed continues from the PLU last found on the same
 * instance; before any find on that instance it starts above PLU 0.
 */
public class cmdItems {

    private static final NavigableMap<Integer, ItemModel> programmedItems = new ConcurrentSkipListMap<>();
    private int lastFoundPlu;

    public void SaveItem(ItemModel item) {
        ItemModel programmed = copy(item, ItemModel.ItemState.ITEM_SAVED);
        ItemModel old = programmedItems.get(item.getPlu());
        if (item.isReplaceQty() && old != null) // OverQTY: add the quantity to the one held
            programmed.setQuantity(new BigDecimal(old.getQuantity()).add(new BigDecimal(item.getQuantity())).toPlainString());
        programmedItems.put(item.getPlu(), programmed);
        item.setState(ItemModel.ItemState.ITEM_SAVED);
    }

    public ItemModel ReadItem(int plu) {
        ItemModel item = programmedItems.get(plu);
        return item == null ? null : copy(item, ItemModel.ItemState.ITEM_IS_READ);
    }

    public ItemModel GetFirstFoundProgrammed(int fromPlu) {
        return found(programmedItems.ceilingEntry(fromPlu));
    }

    public ItemModel GetNextProgrammed() {
        return found(programmedItems.higherEntry(lastFoundPlu));
    }

    public int GetFirstNotProgrammed(int fromPlu) {
        int plu = fromPlu;
        while (programmedItems.containsKey(plu)) plu++;
        return plu;
    }

    public boolean DelItemsInRange(int firstPlu, int lastPlu) { // lastPlu 0: firstPlu alone
        Map<Integer, ItemModel> range = programmedItems.subMap(firstPlu, true, lastPlu == 0 ? firstPlu : lastPlu, true);
        boolean found = !range.isEmpty();
        range.clear();
        return found;
    }

    public ItemsInformation GetItemsInformation() {
        return new ItemsInformation(programmedItems.size());
    }

    private ItemModel found(Map.Entry<Integer, ItemModel> entry) {
        if (entry == null) return null;
        lastFoundPlu = entry.getKey();
        return copy(entry.getValue(), ItemModel.ItemState.ITEM_IS_READ);
    }

    private static ItemModel copy(ItemModel item, ItemModel.ItemState state) {
        return new ItemModel(item.getPlu(), item.getTaxGr(), item.getGroup(), item.getsPrice(), item.getQuantity(),
                item.isReplaceQty(), item.getName(), item.getTotal(), item.getSold(), state);
    }

    public static class ItemsInformation {
        private final int totalCountOfProgrammedItems;

        ItemsInformation(int totalCountOfProgrammedItems) {
            this.totalCountOfProgrammedItems = totalCountOfProgrammedItems;
        }

        public int getTotalCountOfProgrammedItems() {
            return totalCountOfProgrammedItems;
        }
    }

    public static class ItemModel {
        public enum ItemState { ITEM_NOT_SAVED, ITEM_SAVED, ITEM_IS_READ }

        private int plu;
        private String taxGr;
        private String group;
        private String sPrice;
        private String quantity;
        private boolean replaceQty;
        private String name;
        private String total;
        private String sold;
        private ItemState state;

        public ItemModel(int plu, String taxGr, String group, String sPrice, String quantity, boolean replaceQty,
                         String name, String total, String sold, ItemState state) {
            this.plu = plu;
            this.taxGr = taxGr;
            this.group = group;
            this.sPrice = sPrice;
            this.quantity = quantity;
            this.replaceQty = replaceQty;
            this.name = name;
            this.total = total;
            this.sold = sold;
            this.state = state;
        }

        public int getPlu() { return plu; }
        public void setPlu(int plu) { this.plu = plu; }
        public String getTaxGr() { return taxGr; }
        public void setTaxGr(String taxGr) { this.taxGr = taxGr; }
        public String getGroup() { return group; }
        public void setGroup(String group) { this.group = group; }
        public String getsPrice() { return sPrice; }
        public void setsPrice(String sPrice) { this.sPrice = sPrice; }
        public String getQuantity() { return quantity; }
        public void setQuantity(String quantity) { this.quantity = quantity; }
        public boolean isReplaceQty() { return replaceQty; }
        public void setReplaceQty(boolean replaceQty) { this.replaceQty = replaceQty; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getTotal() { return total; }
        public String getSold() { return sold; }
        public ItemState getState() { return state; }
        public void setState(ItemState state) { this.state = state; }
    }
}
