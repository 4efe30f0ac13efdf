import com.datecs.fiscalprinter.SDK.model.UserLayerV1.cmdInfo;
import com.datecs.fiscalprinter.SDK.model.UserLayerV1.cmdItems;
import com.datecs.fiscalprinter.SDK.model.UserLayerV1.cmdItems.ItemModel;
import com.datecs.fiscalprinter.SDK.model.UserLayerV1.cmdItems.ItemModel.ItemState;
import com.datecs.util.RegExpr;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.filechooser.FileSystemView;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.CSVRecord;

public class DialogItems extends JFrame  implements TableModelListener, ActionListener  {

    private final DefaultListModel headerList = new DefaultListModel();
    private final JTable table;
    String[] qtySetValues = {"Add QTY", "Replace QTY"};
    private final JPopupMenu popupMenu;
    private final JMenuItem menuInsertItem = new JMenuItem("Insert New Row");
    private final JMenuItem menuItemRemove = new JMenuItem("Remove Current Row");
    private final JMenuItem menuSaveItems = new JMenuItem("Save Selected Rows");
    private JPanel contentPane;
    private JButton btnReadRange;
    private JButton buttonCancel;
    private JButton btnReadAll;
    private JButton btnClearTable;
    private JButton saveToDeviceButton;
    private JButton btnDeleteItems;
    private JButton btnImportCSVFile;
    private JButton exportItemsButton;
    private JScrollPane scrPanel;
    private JProgressBar progBar;
    private JButton btnAddItem;
    private JButton btnDelItems;
    private JPanel pChangedItem;
    private JPanel pDeviceItem;
    private JPanel pSavedItem;
    private JButton btnStop;
    protected ItemsTableData m_dataModel;
    CustomTableCellRenderer colorRenderer = new CustomTableCellRenderer();
    protected JLabel m_title;
    private cmdItems myItems = new cmdItems();
    private int fFrom = 1;
    private int fTo = 100;
    private boolean[] mRunThread = {true};
    private  String[] headerCSVfile = new String[] {"PLU", "VAT", "StockGr", "Price", "Qty", "OverQty", "Name", "Turnover", "SoldQTY"};

    public DialogItems() {
        setContentPane(contentPane);
        getRootPane().setDefaultButton(btnReadRange);

        buttonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onCancel();
            }
        });

        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                onCancel();
            }
        });

        contentPane.registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onCancel();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        // init table from Vector
        m_dataModel = new ItemsTableData(new Vector());
        table = new JTable(m_dataModel);
        table.getModel().addTableModelListener(this);
        table.setAutoCreateColumnsFromModel(true);

        JComboBox vatComboBox = new JComboBox();
        vatComboBox.setModel(new DefaultComboBoxModel(new String[]{"А", "Б", "В", "Г", "Д", "Е", "Ж", "З"}));
        setUpColumnComboBox(table.getColumnModel().getColumn(1), vatComboBox, "Select VAT group");

        JComboBox stockGroupComboBox = new JComboBox();
        String[] stockGroupValues = new String[new cmdInfo().getMaxStockGroup()];
        for (int i = 0; i < new cmdInfo().getMaxStockGroup(); i++) stockGroupValues[i] = String.valueOf(i + 1);
        stockGroupComboBox.setModel(new DefaultComboBoxModel(stockGroupValues));
        setUpColumnComboBox(table.getColumnModel().getColumn(2), stockGroupComboBox, "Select Stock group");

        JComboBox qtySetComboBox = new JComboBox();
        qtySetComboBox.setModel(new DefaultComboBoxModel(qtySetValues));
        setUpColumnComboBox(table.getColumnModel().getColumn(5), qtySetComboBox, "Select to update QTY");

        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        scrPanel.setViewportView(table);

        pChangedItem.setBackground(Color.PINK);
        pDeviceItem.setBackground(Color.CYAN);
        pSavedItem.setBackground(Color.GREEN);

        popupMenu = new JPopupMenu();                // pop up menu decalration
        popupMenu.add(menuInsertItem);
        popupMenu.add(menuItemRemove);
        popupMenu.add(menuSaveItems);
        menuInsertItem.addActionListener(this);
        menuItemRemove.addActionListener(this);
        menuSaveItems.addActionListener(this);
        table.setComponentPopupMenu(popupMenu);


        //add an InputMap to the table to capture DELETE actions
        InputMap inputMap = table.getInputMap(JComponent.WHEN_FOCUSED);
        ActionMap actionMap = table.getActionMap();

        String deleteAction = "delete";
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), deleteAction);
        actionMap.put(deleteAction, new AbstractAction() {
            public void actionPerformed(ActionEvent deleteEvent) {
                int[] selectedRows = table.getSelectedRows();
                int option = JOptionPane.showConfirmDialog(null, "Selected items will be deleted from the device !!!\n\r",
                        "Are you sure ?", JOptionPane.YES_NO_OPTION);
                if (option == JOptionPane.YES_OPTION) DeleteSelected(selectedRows);
            }
        });
        btnDelItems.addActionListener(actionMap.get(deleteAction));


        btnReadAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int programmedItemsCount = 0;
                try {
                    programmedItemsCount = myItems.GetItemsInformation().getTotalCountOfProgrammedItems();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    MainFormAB.errListModel.add(0, ex.getMessage());
                    return;
                }
                ReadAllItems(programmedItemsCount);
            }
        });

        btnClearTable.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ClearTable();
            }
        });

        btnReadRange.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JTextField f1 = new JTextField();
                JTextField f2 = new JTextField();
                Object[] message = {
                        "From PLU:", f1,
                        "To PLU:", f2
                };

                if (f1.getText().equals("")) {
                    f1.setText("1");
                    f2.setText("100");
                }

                int option = JOptionPane.showConfirmDialog(null, message, "Read Items...", JOptionPane.OK_CANCEL_OPTION);
                if (option == JOptionPane.OK_OPTION) {
                    if (f1.getText().matches("^\\d{1,6}$") && f2.getText().matches("^\\d{1,6}$")) {
                        ReadItemsByPLU(Integer.valueOf(f1.getText()), Integer.valueOf(f2.getText()));
                    } else System.out.println("Use digits 1-100000");
                }

            }
        });

        btnDeleteItems.addActionListener(new ActionListener() { //Delete the range of items from device
            public void actionPerformed(ActionEvent e) {
                JTextField f1 = new JTextField();
                JTextField f2 = new JTextField();
                Object[] message = {
                        "From PLU:", f1,
                        "To PLU:", f2
                };

                if (f1.getText().equals("")) {
                    f1.setText(String.valueOf(fFrom));
                    f2.setText(String.valueOf(fTo));
                }

                int option = JOptionPane.showConfirmDialog(null, message, "Delete Items...", JOptionPane.OK_CANCEL_OPTION);
                if (option == JOptionPane.OK_OPTION) {
                    if (f1.getText().matches("^\\d{1,6}$") && f2.getText().matches("^\\d{1,6}$")) {
                        fFrom = Integer.valueOf(f1.getText());
                        fTo = Integer.valueOf(f2.getText());
                        DeleteItemsInRange(fFrom, fTo);
                    } else System.out.println("Use digits 1-100000");
                }
            }
        });

        btnAddItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                AddItem();
            }
        });


        btnImportCSVFile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JFileChooser jfc = new JFileChooser(FileSystemView.getFileSystemView().getHomeDirectory());
                jfc.setDialogTitle("Select an Items File...");
                jfc.setAcceptAllFileFilterUsed(false);

                FileNameExtensionFilter filter = new FileNameExtensionFilter("Items File (CSV)", "CSV", "txt");
                jfc.addChoosableFileFilter(filter);

                int returnValue = jfc.showOpenDialog(null);
                if (returnValue == JFileChooser.APPROVE_OPTION) {
                    System.out.println(jfc.getSelectedFile().getPath());
                    LoadingCSVFile(jfc.getSelectedFile().getPath());
                }
            }
        });


        exportItemsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {


            }
        });

        saveToDeviceButton.addActionListener(new ActionListener() { //save all positions to device

            @Override
            public void actionPerformed(ActionEvent e) {
                String message = "All positions in table will be saved in to device, old items will be overwritten!";
                int option = JOptionPane.showConfirmDialog(null, message, "Save Items to Device...", JOptionPane.OK_CANCEL_OPTION);
                if (option == JOptionPane.OK_OPTION) {
                    SaveAllItems();
                }
            }
        });


        exportItemsButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {


                JFileChooser jfc = new JFileChooser(FileSystemView.getFileSystemView().getHomeDirectory());
                jfc.setDialogTitle("Save Items File...");
                jfc.setAcceptAllFileFilterUsed(false);

                FileNameExtensionFilter filter = new FileNameExtensionFilter("Items File (CSV)", "CSV");
                jfc.addChoosableFileFilter(filter);

                int returnValue = jfc.showSaveDialog(null);
                if (returnValue == JFileChooser.APPROVE_OPTION) {
                   ExportItemsToCSV(jfc.getSelectedFile().getPath() + ".CSV");
                }
            }
        });


        btnStop.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                mRunThread[0] = false;
                InitHeaderColumn();
            }
        });
    }

    private void ExportItemsToCSV(String filePath) {
        try {
            BufferedWriter writer = new BufferedWriter(new FileWriter(filePath));
            CSVPrinter csvPrinter = new CSVPrinter(writer, CSVFormat.EXCEL.withDelimiter(';').withHeader(headerCSVfile));
            for (Object obj : m_dataModel.m_vector) {
                ItemModel item = (ItemModel) obj;
                csvPrinter.printRecord(item.getPlu(), item.getTaxGr(), item.getGroup(), item.getsPrice(), item.getQuantity(),
                        item.isReplaceQty() ? "A" : "", item.getName(), item.getTotal(), item.getSold());
            }
            csvPrinter.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    private void SaveAllItems() {

        progBar.setValue(0);
        progBar.setMaximum(m_dataModel.getRowCount() - 2);
        progBar.setStringPainted(true);

        mRunThread[0] = true;
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    int i = 0;
                    for(Object temp : m_dataModel.m_vector) {
                        if (!mRunThread[0]) return;
                        ItemModel itemToSave = (ItemModel) temp;
                        myItems.SaveItem(itemToSave);
                        int finalI = i++;
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                progBar.setValue(finalI);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SwingUtilities.invokeLater(() -> MainFormAB.errListModel.add(0, e.getMessage()));
                }
            }
        });
        thread.start();

    }

    private void LoadingCSVFile(String filePath) {
        progBar.setValue(0);
        progBar.setMaximum(100);
        progBar.setStringPainted(true);
        ClearTable();

        mRunThread[0] = true;
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try (Reader in = new FileReader(filePath)) {
                    CSVParser records = CSVFormat.EXCEL.withDelimiter(';').withHeader(headerCSVfile).parse(in);
                    int i = 0;
                    for (CSVRecord record : records.getRecords()) {
                        if (!mRunThread[0]) return;
                        if (record.get("PLU").equals("PLU")) continue; // skip first line if it contains table header

                        ItemModel temp = new ItemModel(
                                Integer.valueOf(record.get("PLU")),
                                record.get("VAT"),
                                record.get("StockGr"),
                                record.get("Price"),
                                record.get("Qty"),
                                "A".equals(record.get("OverQty")), // аля Add QTY
                                record.get("Name"),
                                record.get("Turnover"),
                                record.get("SoldQTY"),
                                ItemState.ITEM_NOT_SAVED);
                        int finalI = i++;
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                m_dataModel.setItemData(temp);
                                progBar.setValue(finalI);
                            }
                        });
                    }
                    SwingUtilities.invokeLater(() -> InitHeaderColumn());
                } catch (Exception e) {
                    SwingUtilities.invokeLater(() -> MainFormAB.errListModel.add(0, e.getMessage()));
                    e.printStackTrace();
                }
            }
        });
        thread.start();

    }

    private void AddItem() {
        try {
            int newItemID = new cmdItems().GetFirstNotProgrammed(1);
            ItemModel temp = new ItemModel(newItemID, "B", "1", "1", "1", false, "Item " + newItemID, "", "", ItemState.ITEM_NOT_SAVED);
            m_dataModel.setItemData(temp);
            InitHeaderColumn();
        } catch (Exception ex) {
            MainFormAB.errListModel.add(0, ex.getMessage());
            ex.printStackTrace();
        }
    }

    public void DeleteItemsInRange(int fromPlu, int toPlu) {

        progBar.setValue(0);
        progBar.setMaximum(toPlu - fromPlu);
        progBar.setStringPainted(true);
        m_dataModel.fireTableRowsDeleted(fromPlu, toPlu);
        m_dataModel.fireTableDataChanged();

        mRunThread[0] = true;
        Thread thread = new Thread(new Runnable() { // removing in different thread
            public void run() {
                int i[] = {0};
                for (int pluCode = fromPlu; pluCode <= toPlu; pluCode++) {
                    if (!mRunThread[0]) return;
                    int finalPlu = pluCode;
                    try {
                        if (myItems.DelItemsInRange(pluCode, 0)) {
                            for (int gridPos = 0; gridPos < m_dataModel.getRowCount(); gridPos++) {
                                String tempPlu = String.valueOf(m_dataModel.getValueAt(gridPos, 0));
                                if (pluCode == Integer.valueOf(tempPlu)) {
                                    int finalGridPos = gridPos;
                                    SwingUtilities.invokeAndWait(() -> m_dataModel.removeRow(finalGridPos));
                                    break;
                                }
                            }
                        } else SwingUtilities.invokeLater(() -> MainFormAB.errListModel.add(0, finalPlu + "-Item not found"));

                        SwingUtilities.invokeLater(() -> m_dataModel.fireTableDataChanged());
                    } catch (Exception e) {
                        e.printStackTrace();
                        SwingUtilities.invokeLater(() -> MainFormAB.errListModel.add(0, e.getMessage()));
                    }
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            progBar.setValue(i[0]++);
                        }
                    });
                }
            }
        });
        thread.start();
    }

    public void DeleteSelected(int[] selectedRows) { // delete from keyboard (del key pressed)

        progBar.setValue(0);
        progBar.setMaximum(selectedRows.length);
        progBar.setStringPainted(true);

        mRunThread[0] = true;
        Thread thread = new Thread(new Runnable() { // removing in different thread
            public void run() {
                int i = 0;
                try {
                    for (int rowNum : selectedRows) {
                        if (!mRunThread[0]) return;
                        int iPLUtoDelete = (Integer) m_dataModel.getValueAt(rowNum - i, 0);
                        myItems.DelItemsInRange(iPLUtoDelete, iPLUtoDelete);
                        int rowToRemove = rowNum - i;
                        SwingUtilities.invokeAndWait(() -> m_dataModel.removeRow(rowToRemove));
                        i++;
                        int finalI = i;
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                progBar.setValue(finalI);
                            }
                        });
                    }
                    SwingUtilities.invokeLater(() -> InitHeaderColumn());
                } catch (Exception e) {
                    e.printStackTrace();
                    SwingUtilities.invokeLater(() -> MainFormAB.errListModel.add(0, e.getMessage()));

                }
            }
        });
        thread.start();
    }

    private void ReadItemsByPLU(int fromPlu, int toPlu) {
        progBar.setValue(0);
        progBar.setMaximum(toPlu - 1);
        progBar.setStringPainted(true);
        int[] i = {0};

        ClearTable();
        mRunThread[0] = true;
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    for (int plu = fromPlu; plu <= toPlu; plu++) {
                        if (!mRunThread[0]) return;
                        ItemModel temp = myItems.ReadItem(plu);
                        int finalPlu = plu;
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                if (temp != null) {
                                    m_dataModel.setItemData(temp);
                                } else
                                    MainFormAB.errListModel.add(0, "Item not found:" + finalPlu);
                                progBar.setValue(i[0]++);
                            }
                        });
                    }
                    SwingUtilities.invokeLater(() -> InitHeaderColumn());
                } catch (Exception e) {
                    e.printStackTrace();
                    SwingUtilities.invokeLater(() -> MainFormAB.errListModel.add(0, e.getMessage()));
                }
            }
        });
        thread.start();
    }

    private void ReadAllItems(int programmedItemsCount) {


        progBar.setValue(0);
        progBar.setMaximum(programmedItemsCount - 2);
        progBar.setStringPainted(true);

        ClearTable();
        mRunThread[0] = true;
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    ItemModel firstItemData = myItems.GetFirstFoundProgrammed(1);
                    if (firstItemData == null) return; // if there are no programmed items, just return

                    SwingUtilities.invokeLater(() -> m_dataModel.setItemData(firstItemData)); // add first found item
                    for (int i = 1; i < programmedItemsCount; i++) {
                        if (!mRunThread[0]) return;
                        ItemModel nextItem = myItems.GetNextProgrammed();
                        int finalI = i;
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                m_dataModel.setItemData(nextItem);
                                progBar.setValue(finalI);
                            }
                        });
                    }
                    SwingUtilities.invokeLater(() -> InitHeaderColumn());
                } catch (Exception e) {
                    SwingUtilities.invokeLater(() -> MainFormAB.errListModel.add(0, e.getMessage()));
                    e.printStackTrace();
                }
            }
        });
        thread.start();

    }

    private void ClearTable() {
        m_dataModel.Clear();
        headerList.clear();
        table.setModel(m_dataModel);
    }

    private void InitHeaderColumn() {
        headerList.removeAllElements();
        for (int i = 0; i < table.getRowCount(); i++) {
            headerList.add(i, String.valueOf(i + 1));
        }
        JList rowHeader = new JList(headerList);
        rowHeader.setFixedCellWidth(44);
        rowHeader.setFixedCellHeight(table.getRowHeight());
        rowHeader.setCellRenderer(new DialogItems.RowHeaderRenderer(table));
        scrPanel.setRowHeaderView(rowHeader);
    }


    private void onCancel() {
        dispose();
    }

    public static void main(String args[]) {
        DialogItems dialog = new DialogItems();
        dialog.pack();
        dialog.setVisible(true);
    }

    public void setUpColumnComboBox(TableColumn col, JComboBox comboBox, String sToolTip) {
        col.setCellEditor(new DefaultCellEditor(comboBox));
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setToolTipText(sToolTip);
        col.setCellRenderer(renderer);
    }


    @Override
    public void actionPerformed(ActionEvent e) {
        JMenuItem menu = (JMenuItem) e.getSource();
        if (menu == menuInsertItem) {
            InsertItem();
        } else if (menu == menuItemRemove && table.getSelectedRow() >= 0) {
            m_dataModel.removeRow(table.getSelectedRow());
            InitHeaderColumn();
        } else if (menu == menuSaveItems) {
            int option = JOptionPane.showConfirmDialog(null, "Selected items will be saved to the device !!!\n\r",
                    "Are you sure ?", JOptionPane.YES_NO_OPTION);
            if (option == JOptionPane.YES_OPTION) {
                int[] selectedRows = table.getSelectedRows();
                SaveSelectedItems(selectedRows);
            }

        }
    }

    private void InsertItem() {
        try {
            int newItemID = new cmdItems().GetFirstNotProgrammed(1);
            ItemModel newItem = new ItemModel(newItemID, "B", "1", "1", "1", false, "Item " + newItemID, "", "", ItemState.ITEM_NOT_SAVED);
            m_dataModel.insertItemData(newItem, table.getSelectedRow() < 0 ? 0 : table.getSelectedRow());
            InitHeaderColumn();
        } catch (Exception ex) {
            MainFormAB.errListModel.add(0, ex.getMessage());
            ex.printStackTrace();
        }
    }

    private void SaveSelectedItems(int[] selectedRows) {

        progBar.setValue(0);
        progBar.setMaximum(m_dataModel.getRowCount() - 1);
        progBar.setStringPainted(true);

        mRunThread[0] = true;
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    int i = 0;
                    for (int rowNum : selectedRows) {
                        if (!mRunThread[0]) return;
                        ItemModel itemToSave = (ItemModel) m_dataModel.m_vector.get(rowNum);
                        myItems.SaveItem(itemToSave);
                        i++;
                        int finalI = i;
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                m_dataModel.fireTableCellUpdated(rowNum, 0);
                                progBar.setValue(finalI);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SwingUtilities.invokeLater(() -> MainFormAB.errListModel.add(0, e.getMessage()));
                }

            }

        });
        thread.start();
    }

    private void createUIComponents() {
    }

    class ColumnData {
        public String m_title; // Column title
        public int m_width; // Column width
        public int m_alignment; // Column alignment

        public ColumnData(String title, int width, int alignment) {
            m_title = title;
            m_width = width;
            m_alignment = alignment;
        }
    }

    class ItemsTableData extends AbstractTableModel {

        public final ColumnData m_columns[] = {
                new ColumnData("PLU", 100, JLabel.LEFT),
                new ColumnData("VAT", 60, JLabel.RIGHT),
                new ColumnData("Stock", 60, JLabel.RIGHT),
                new ColumnData("Price", 100, JLabel.LEFT),
                new ColumnData("Quantity", 100, JLabel.RIGHT),
                new ColumnData("OverQTY", 50, JLabel.RIGHT),
                new ColumnData("Name", 460, JLabel.LEFT),
                new ColumnData("Turnover", 100, JLabel.RIGHT),
                new ColumnData("Sold QTY", 100, JLabel.RIGHT)
        };

        private Vector m_vector;

        public ItemsTableData(Vector vector) {
            this.m_vector = vector;
        }

        public ItemsTableData() {

        }

        public void setItemData(ItemModel itemData) { /// adding item to Vector structure, at the end
            m_vector.addElement(itemData);
            fireTableDataChanged();
        }

        public void insertItemData(ItemModel itemData, int row) { // add item data to the vector structure, at the position
            m_vector.insertElementAt(itemData, row);
            m_dataModel.fireTableDataChanged();
        }

        public void removeRow(int row) {
            if (m_vector.size() > 0) {
                m_vector.removeElementAt(row);
                fireTableRowsDeleted(row, row);
            }
        }

        public void setValueAt(Object value, int row, int col) {
            ItemModel itemData = (ItemModel) m_vector.elementAt(row);

            switch (col) {
                case 0:
                    String sPLU = (String) value;
                    if (sPLU.matches(RegExpr._1_9999999))
                        itemData.setPlu(Integer.valueOf(sPLU));
                    break;
                case 1:
                    itemData.setTaxGr((String) value);
                    break;
                case 2:
                    itemData.setGroup((String) value);
                    break;
                case 3:
                    String sPrice = (String) value;
                    if (sPrice.matches(RegExpr._0_00__9999999_99))
                        itemData.setsPrice(sPrice);
                    break;
                case 4:
                    String sQuantity = (String) value;
                    if (sQuantity.matches(RegExpr._0_000__999999_999))
                        itemData.setQuantity(sQuantity);
                    break;
                case 5:
                    itemData.setReplaceQty(value == qtySetValues[0]);
                    break;
                case 6:
                    String sName = (String) value;
                    if (sName.matches(RegExpr._UpTo36Symbol))
                        itemData.setName(sName);
                    break;
                case 7: // cannot be changed
                case 8: // cannot be changed
                    break;
                default:
                    break;
            }
            itemData.setState(ItemState.ITEM_NOT_SAVED); // row is changed, need to save
        }

        public int getRowCount() {
            return m_vector == null ? 0 : m_vector.size();
        }

        public int getColumnCount() {
            return m_columns.length;
        }

        public String getColumnName(int column) {
            return m_columns[column].m_title;
        }

        public boolean isCellEditable(int nRow, int nCol) {
            switch (nCol) {
                case 7:
                case 8: {
                    return false; // cannot be changed
                }
                default:
                    return true;
            }
        }

        public Object getValueAt(int nRow, int nCol) {
            if (nRow < 0 || nRow >= getRowCount())
                return "";
            ItemModel rowItemData = (ItemModel) m_vector.elementAt(nRow);
            setRowColor(colorRenderer, rowItemData.getState(), nRow);
            switch (nCol) {
                case 0:
                    return rowItemData.getPlu();
                case 1:
                    return rowItemData.getTaxGr();
                case 2:
                    return rowItemData.getGroup();
                case 3:
                    return rowItemData.getsPrice();
                case 4:
                    return rowItemData.getQuantity();
                case 5:
                    return rowItemData.isReplaceQty() ? qtySetValues[0] : qtySetValues[1];
                case 6:
                    return rowItemData.getName();
                case 7:
                    return rowItemData.getTotal();
                case 8:
                    return rowItemData.getSold();
            }
            return "";
        }


        public void Clear() {
            m_vector.clear();
            fireTableDataChanged();
        }
    }

    public class CustomTableCellRenderer extends DefaultTableCellRenderer {

        private Map<Integer, Color> mapColors = new HashMap<Integer, Color>();

        public void setRowColor(int row, Color color) {
            mapColors.put(row, color);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus, int row, int column) {
            Component cell = super.getTableCellRendererComponent(table, obj, isSelected, hasFocus, row, 1);
            Color color = mapColors.get(row);
            if (color != null) {
                cell.setBackground(color);

            } else {
                cell.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            }
            return cell;
        }
    }

    private void setRowColor(CustomTableCellRenderer renderer, ItemState itemState, int row) {
        Color color = Color.WHITE;
        switch (itemState) {
            case ITEM_NOT_SAVED:
                color = Color.PINK;
                break;
            case ITEM_SAVED:
                color = Color.GREEN;
                break;
            case ITEM_IS_READ:
                color = Color.CYAN;
                break;
        }
        renderer.setRowColor(row, color);
        table.getColumnModel().getColumn(0).setCellRenderer(renderer);

    }

    @Override
    public void tableChanged(TableModelEvent e) {

    }

    public class RowHeaderRenderer extends JLabel implements ListCellRenderer {

        public RowHeaderRenderer(JTable table) {
            JTableHeader header = table.getTableHeader();
            setOpaque(true);
            setBorder(UIManager.getBorder("TableHeader.cellBorder"));
            setHorizontalAlignment(CENTER);
            setForeground(header.getForeground());
            setBackground(header.getBackground());
            setFont(header.getFont());
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            setText((value == null) ? "" : value.toString());
            return this;
        }
    }


    {
//GUI initializer generated by IntelliJ IDEA GUI Designer
//>>> IMPORTANT!! <<<
//DO NOT EDIT OR ADD ANY CODE HERE!
        $$$setupUI$$$();
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        contentPane = new JPanel();
        contentPane.setLayout(new GridLayoutManager(3, 2, new Insets(10, 10, 10, 10), -1, -1, false, false));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(14, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        contentPane.add(panel1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(200, -1), new Dimension(200, -1)));
        btnReadRange = new JButton();
        btnReadRange.setText("Read Range");
        btnReadRange.setMnemonic('R');
        btnReadRange.setDisplayedMnemonicIndex(5);
        panel1.add(btnReadRange, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        btnReadAll = new JButton();
        btnReadAll.setText("Read All");
        btnReadAll.setMnemonic('A');
        btnReadAll.setDisplayedMnemonicIndex(5);
        panel1.add(btnReadAll, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        btnDeleteItems = new JButton();
        btnDeleteItems.setText("Delete Range");
        btnDeleteItems.setMnemonic('D');
        btnDeleteItems.setDisplayedMnemonicIndex(0);
        panel1.add(btnDeleteItems, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        btnImportCSVFile = new JButton();
        btnImportCSVFile.setText("Import Items");
        btnImportCSVFile.setMnemonic('I');
        btnImportCSVFile.setDisplayedMnemonicIndex(0);
        panel1.add(btnImportCSVFile, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        exportItemsButton = new JButton();
        exportItemsButton.setText("Export Items");
        exportItemsButton.setMnemonic('E');
        exportItemsButton.setDisplayedMnemonicIndex(0);
        panel1.add(exportItemsButton, new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel1.add(panel2, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        btnAddItem = new JButton();
        btnAddItem.setLabel("Add");
        btnAddItem.setText("Add");
        panel2.add(btnAddItem, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer1 = new Spacer();
        panel2.add(spacer1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        btnDelItems = new JButton();
        btnDelItems.setLabel("Del");
        btnDelItems.setText("Del");
        panel2.add(btnDelItems, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        pChangedItem = new JPanel();
        pChangedItem.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        pChangedItem.setBackground(new Color(-12828863));
        pChangedItem.setForeground(new Color(-4473925));
        pChangedItem.setInheritsPopupMenu(false);
        pChangedItem.setOpaque(true);
        pChangedItem.setRequestFocusEnabled(false);
        panel1.add(pChangedItem, new GridConstraints(11, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JLabel label1 = new JLabel();
        label1.setBackground(new Color(-12828863));
        label1.setEnabled(true);
        label1.setText("Item is changed (not saved)");
        pChangedItem.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        pDeviceItem = new JPanel();
        pDeviceItem.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        pDeviceItem.setAutoscrolls(true);
        pDeviceItem.setBackground(new Color(-12828863));
        panel1.add(pDeviceItem, new GridConstraints(12, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JLabel label2 = new JLabel();
        label2.setText("Item is read from device");
        pDeviceItem.add(label2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        pSavedItem = new JPanel();
        pSavedItem.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel1.add(pSavedItem, new GridConstraints(13, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JLabel label3 = new JLabel();
        label3.setText("Item is saved to device");
        pSavedItem.add(label3, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label4 = new JLabel();
        label4.setRequestFocusEnabled(false);
        label4.setText("<html>To enter a new position,<br>\nselect from the menu with<br>\nthe right mouse button.<br>\nSelected rows can be deleted<br>\n with the DEL key.<br>\n");
        panel1.add(label4, new GridConstraints(8, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label5 = new JLabel();
        label5.setText("Label");
        panel1.add(label5, new GridConstraints(10, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer2 = new Spacer();
        panel1.add(spacer2, new GridConstraints(9, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        saveToDeviceButton = new JButton();
        saveToDeviceButton.setText("Save to Device");
        saveToDeviceButton.setMnemonic('S');
        saveToDeviceButton.setDisplayedMnemonicIndex(0);
        panel1.add(saveToDeviceButton, new GridConstraints(7, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer3 = new Spacer();
        panel1.add(spacer3, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        scrPanel = new JScrollPane();
        contentPane.add(scrPanel, new GridConstraints(0, 0, 2, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final JPanel panel3 = new JPanel();
        panel3.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        contentPane.add(panel3, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        progBar = new JProgressBar();
        progBar.setMaximum(0);
        progBar.setString("");
        panel3.add(progBar, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 0, null, null, null));
        btnStop = new JButton();
        btnStop.setText("Stop");
        panel3.add(btnStop, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        buttonCancel = new JButton();
        buttonCancel.setText("Cancel");
        buttonCancel.setMnemonic('C');
        buttonCancel.setDisplayedMnemonicIndex(0);
        contentPane.add(buttonCancel, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        btnClearTable = new JButton();
        btnClearTable.setText("Clear Table");
        btnClearTable.setMnemonic('T');
        btnClearTable.setDisplayedMnemonicIndex(6);
        contentPane.add(btnClearTable, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return contentPane;
    }

}
