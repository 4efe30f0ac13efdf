/*
 * Drives the items dialog and the main form through their buttons, menu items and table model,
 * against the printer item commands of cmdItems. Before each test, every item in the PLU range 1
 * to 9999999 is deleted and the shared error list is cleared. Private fields and methods are
 * reached by name through get and call, so renaming a member of DialogItems breaks these tests at
 * run time, not at compile time. Background work is awaited by polling with await.
 * watchWorkerEvents checks that table-model events from that work come only on the event dispatch
 * thread or the test thread.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.datecs.fiscalprinter.SDK.model.UserLayerV1.cmdItems;
import com.datecs.fiscalprinter.SDK.model.UserLayerV1.cmdItems.ItemModel;
import com.datecs.fiscalprinter.SDK.model.UserLayerV1.cmdItems.ItemModel.ItemState;

public class ItemsEditorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void emptyPrinter() {
        // Covers the whole PLU range the editor accepts, so items from an earlier test cannot
        // appear in reads or change the lowest free PLU.
        new cmdItems().DelItemsInRange(1, 9999999);
        MainFormAB.errListModel.clear();
    }

    @After
    public void closeWindows() {
        // Leaves no frame or dialog open for the next test, where showingItemsWindow scans every
        // window.
        for (Window window : Window.getWindows()) window.dispose();
    }

    @Test
    public void itemsButtonOpensItemsWindowAndItsReportsShowInMainList() throws Exception {
        MainFormAB form = new MainFormAB();
        form.setVisible(true);
        ((JButton) get(form, "btnItems")).doClick();
        // The button opens its dialog itself, so the test has no reference to it and looks it up
        // among the showing windows.
        DialogItems items = showingItemsWindow();

        call(items, "ReadItemsByPLU", 7, 7);
        // Component 1 is the scroll pane because the constructor adds the button first and the
        // list second. The list sits in the scroll pane's viewport.
        JList list = (JList) ((JScrollPane) form.getContentPane().getComponent(1)).getViewport().getView();
        // Reading runs in the background, so the report is awaited. On an empty printer, PLU 7
        // gives exactly one missing-item message.
        await(() -> list.getModel().getSize() == 1);
        assertEquals("Item not found:7", list.getModel().getElementAt(0));
    }

    @Test
    public void readAllPutsEveryProgrammedItemInTableAsRead() throws Exception {
        program(3, false);
        program(5, false);
        DialogItems items = new DialogItems();
        boolean[] firedByWorker = watchWorkerEvents(items);
        ((JButton) get(items, "btnReadAll")).doClick();
        await(() -> items.m_dataModel.getRowCount() == 2);
        // No table event may come from a thread other than the EDT or the test thread.
        assertFalse(firedByWorker[0]);
        assertEquals(3, items.m_dataModel.getValueAt(0, 0));
        assertEquals(5, items.m_dataModel.getValueAt(1, 0));
        // Rows arrive in PLU order, 3 then 5, and carry the read state that reading gives.
        assertEquals(ItemState.ITEM_IS_READ, row(items, 1).getState());
    }

    @Test
    public void readRangeReadsFoundItemsAndReportsEachMissingOne() throws Exception {
        program(2, false);
        DialogItems items = new DialogItems();
        boolean[] firedByWorker = watchWorkerEvents(items);
        call(items, "ReadItemsByPLU", 1, 3);
        // Reading 1 to 3 with only PLU 2 programmed gives two misses, and the list is expected to
        // hold the report for 3 ahead of the one for 1.
        await(() -> MainFormAB.errListModel.size() == 2);
        assertFalse(firedByWorker[0]);
        assertEquals("[Item not found:3, Item not found:1]", MainFormAB.errListModel.toString());
        assertEquals(1, items.m_dataModel.getRowCount());
        assertEquals(2, items.m_dataModel.getValueAt(0, 0));
    }

    @Test
    public void deleteRangeRemovesItemsAndReportsMissingOnesEvenAfterStop() throws Exception {
        program(1, false);
        program(2, false);
        DialogItems items = new DialogItems();
        call(items, "ReadItemsByPLU", 1, 2);
        await(() -> items.m_dataModel.getRowCount() == 2);
        ((JButton) get(items, "btnStop")).doClick();
        boolean[] firedByWorker = watchWorkerEvents(items);
        items.DeleteItemsInRange(2, 3);
        await(() -> MainFormAB.errListModel.size() == 1);
        assertFalse(firedByWorker[0]);
        // Deleting reports a miss in its own format, PLU first. PLU 2 leaves both printer and
        // table, and PLU 1 stays.
        assertEquals("3-Item not found", MainFormAB.errListModel.get(0));
        assertEquals(1, items.m_dataModel.getRowCount());
        assertNull(new cmdItems().ReadItem(2));
        assertNotNull(new cmdItems().ReadItem(1));
    }

    @Test
    public void addGivesNewRowWithLowestFreePlu() throws Exception {
        program(1, false);
        DialogItems items = new DialogItems();
        ((JButton) get(items, "btnAddItem")).doClick();
        // With PLU 1 programmed, the lowest free PLU is 2.
        assertEquals(2, items.m_dataModel.getValueAt(0, 0));
        assertEquals(ItemState.ITEM_NOT_SAVED, row(items, 0).getState());
    }

    @Test
    public void popupMenuInsertsRemovesAndSavesSelectedRows() throws Exception {
        DialogItems items = new DialogItems();
        ((JButton) get(items, "btnAddItem")).doClick();
        // A PLU set as text comes back from column 0 as an Integer.
        items.m_dataModel.setValueAt("7", 0, 0);
        ((JMenuItem) get(items, "menuInsertItem")).doClick();
        assertEquals(1, items.m_dataModel.getValueAt(0, 0));
        JTable table = (JTable) get(items, "table");
        table.setRowSelectionInterval(1, 1);
        ((JMenuItem) get(items, "menuInsertItem")).doClick();
        assertEquals(1, items.m_dataModel.getValueAt(1, 0));
        assertEquals(7, items.m_dataModel.getValueAt(2, 0));
        table.setRowSelectionInterval(1, 1);
        ((JMenuItem) get(items, "menuItemRemove")).doClick();
        assertEquals(2, items.m_dataModel.getRowCount());
        assertEquals(7, items.m_dataModel.getValueAt(1, 0));

        // An int[] is not an Object[], so call passes it as the single argument. Saving row 1
        // programs PLU 7 and nothing else.
        call(items, "SaveSelectedItems", new int[] {1});
        await(() -> row(items, 1).getState() == ItemState.ITEM_SAVED);
        assertNotNull(new cmdItems().ReadItem(7));
        assertNull(new cmdItems().ReadItem(1));
    }

    @Test
    public void deleteSelectedRemovesRowsFromPrinterAndTableAsDelButtonDoes() throws Exception {
        program(1, false);
        program(2, false);
        program(3, false);
        DialogItems items = new DialogItems();
        call(items, "ReadItemsByPLU", 1, 3);
        await(() -> items.m_dataModel.getRowCount() == 3);
        boolean[] firedByWorker = watchWorkerEvents(items);
        // Rows 0 and 2 hold PLUs 1 and 3. Deleting them leaves PLU 2 in the table and one item on
        // the printer.
        items.DeleteSelected(new int[] {0, 2});
        await(() -> items.m_dataModel.getRowCount() == 1);
        assertFalse(firedByWorker[0]);
        assertEquals(2, items.m_dataModel.getValueAt(0, 0));
        assertEquals(1, new cmdItems().GetItemsInformation().getTotalCountOfProgrammedItems());

        JTable table = (JTable) get(items, "table");
        // The Delete key binding and the delete button share one action object, so both remove
        // rows the same way.
        assertTrue(Arrays.asList(((JButton) get(items, "btnDelItems")).getActionListeners())
                .contains(table.getActionMap().get("delete")));
    }

    @Test
    public void importSkipsHeaderAndBringsRowsInAsNotSaved() throws Exception {
        Path file = folder.newFile("items.csv").toPath();
        // A header line, then rows in the header's column order. OverQty "A" is expected to set
        // replaceQty and an empty value to clear it, and empty Turnover and SoldQTY are accepted.
        Files.write(file, List.of("PLU;VAT;StockGr;Price;Qty;OverQty;Name;Turnover;SoldQTY",
                "4;B;2;1.50;3;A;Tea;;", "9;A;1;2;1;;Milk;;"));
        DialogItems items = new DialogItems();
        boolean[] firedByWorker = watchWorkerEvents(items);
        call(items, "LoadingCSVFile", file.toString());
        await(() -> items.m_dataModel.getRowCount() == 2);
        assertFalse(firedByWorker[0]);
        assertEquals(4, row(items, 0).getPlu());
        // The price text stays as written, "1.50" rather than "1.5".
        assertEquals("1.50", row(items, 0).getsPrice());
        assertTrue(row(items, 0).isReplaceQty());
        assertFalse(row(items, 1).isReplaceQty());
        assertEquals("Milk", row(items, 1).getName());
        assertEquals(ItemState.ITEM_NOT_SAVED, row(items, 1).getState());
    }

    @Test
    public void exportedFileImportsBackTheSameRows() throws Exception {
        program(4, true);
        program(6, false);
        DialogItems items = new DialogItems();
        call(items, "ReadItemsByPLU", 4, 6);
        await(() -> items.m_dataModel.getRowCount() == 2);
        // Snapshot taken before export, so reading the file back must restore all nine columns,
        // including replaceQty true for PLU 4.
        Object[][] exported = cells(items);
        String path = folder.getRoot() + "/items";
        call(items, "ExportItemsToCSV", path + ".CSV");
        call(items, "LoadingCSVFile", path + ".CSV");
        await(() -> items.m_dataModel.getRowCount() == 2);
        assertArrayEquals(exported, cells(items));
    }

    @Test
    public void saveToDeviceSavesEveryRow() throws Exception {
        DialogItems items = new DialogItems();
        ((JButton) get(items, "btnAddItem")).doClick();
        items.m_dataModel.setValueAt("8", 0, 0);
        ((JButton) get(items, "btnAddItem")).doClick();
        // SaveAllItems takes no arguments, so call matches it on the empty argument list.
        call(items, "SaveAllItems");
        await(() -> row(items, 1).getState() == ItemState.ITEM_SAVED);
        assertEquals(ItemState.ITEM_SAVED, row(items, 0).getState());
        assertEquals(2, new cmdItems().GetItemsInformation().getTotalCountOfProgrammedItems());
        assertNotNull(new cmdItems().ReadItem(8));
    }

    @Test
    public void editedCellsTakeOnlyValidValuesAndTurnRowNotSaved() throws Exception {
        program(1, false);
        DialogItems items = new DialogItems();
        call(items, "ReadItemsByPLU", 1, 1);
        await(() -> items.m_dataModel.getRowCount() == 1);
        DialogItems.ItemsTableData model = items.m_dataModel;
        // All four edits are rejected: PLU 0, a price with three decimals, a quantity with four
        // and an empty name. The row therefore keeps its read values.
        model.setValueAt("0", 0, 0);
        model.setValueAt("12.345", 0, 3);
        model.setValueAt("1.2345", 0, 4);
        model.setValueAt("", 0, 6);
        assertArrayEquals(new Object[] {1, "B", "1", "1.00", "2", "Replace QTY", "Item", "10.00", "3"}, cells(items)[0]);
        // The row is still expected to become not saved, even though every edit above was
        // rejected.
        assertEquals(ItemState.ITEM_NOT_SAVED, row(items, 0).getState());

        // These edge values are accepted: a seven-digit PLU, a two-decimal price, a three-decimal
        // quantity and "Add QTY" in column 5.
        model.setValueAt("9999999", 0, 0);
        model.setValueAt("0.05", 0, 3);
        model.setValueAt("2.125", 0, 4);
        model.setValueAt("Add QTY", 0, 5);
        model.setValueAt("Coffee", 0, 6);
        assertArrayEquals(new Object[] {9999999, "B", "1", "0.05", "2.125", "Add QTY", "Coffee", "10.00", "3"}, cells(items)[0]);
        // Turnover and sold quantity in columns 7 and 8 are read only.
        assertFalse(model.isCellEditable(0, 7));
        assertFalse(model.isCellEditable(0, 8));
    }

    @Test
    public void clearStopAndCancel() throws Exception {
        DialogItems.main(null);
        DialogItems items = showingItemsWindow();
        ((JButton) get(items, "btnAddItem")).doClick();
        ((JButton) get(items, "btnClearTable")).doClick();
        assertEquals(0, items.m_dataModel.getRowCount());

        // On an empty printer this range would report up to a million misses, so it runs long
        // enough to be stopped midway.
        call(items, "ReadItemsByPLU", 1, 1000000);
        ((JButton) get(items, "btnStop")).doClick();
        Thread.sleep(200);
        int reported = MainFormAB.errListModel.size();
        Thread.sleep(200);
        // The list must not grow between two looks 200 ms apart, which shows the read stopped
        // reporting after Stop.
        assertEquals(reported, MainFormAB.errListModel.size());

        ((JButton) get(items, "buttonCancel")).doClick();
        // Cancel disposes the dialog, so it is no longer displayable.
        assertFalse(items.isDisplayable());
    }

    /**
     * Returns the first showing DialogItems, or null when none is showing. Callers use the result
     * without a null check.
     */
    static DialogItems showingItemsWindow() {
        for (Window window : Window.getWindows())
            if (window instanceof DialogItems && window.isShowing()) return (DialogItems) window;
        return null;
    }

    static boolean[] watchWorkerEvents(DialogItems items) { // table events that a worker thread fires, not the EDT
        Thread caller = Thread.currentThread();
        boolean[] fired = {false};
        // Events fired on the test's own thread by direct calls do not count. The one-element
        // array lets the lambda set a flag the test can read, and |= keeps it true once set.
        items.m_dataModel.addTableModelListener(e -> fired[0] |= Thread.currentThread() != caller && !SwingUtilities.isEventDispatchThread());
        return fired;
    }

    static void program(int plu, boolean addQty) {
        // addQty fills the replaceQty slot, and the table shows false as "Replace QTY". The price
        // 1.00 and quantity 2 are the values editedCells expects a row to keep.
        new cmdItems().SaveItem(new ItemModel(plu, "B", "1", "1.00", "2", addQty, "Item", "10.00", "3", ItemState.ITEM_NOT_SAVED));
    }

    static ItemModel row(DialogItems items, int row) {
        try {
            // Reads the model's private row vector. Checked exceptions become AssertionError so
            // that await conditions, which cannot throw them, can call this.
            return (ItemModel) ((Vector) get(items.m_dataModel, "m_vector")).get(row);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static Object[][] cells(DialogItems items) {
        // Nine columns, PLU through SoldQTY, as in the CSV header.
        Object[][] cells = new Object[items.m_dataModel.getRowCount()][9];
        for (int row = 0; row < cells.length; row++)
            for (int col = 0; col < 9; col++) cells[row][col] = items.m_dataModel.getValueAt(row, col);
        return cells;
    }

    static Object get(Object target, String name) throws Exception {
        // Looks only at fields declared by the runtime class, not inherited ones, and an unknown
        // name throws NoSuchFieldException.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    static Object call(Object target, String name, Object... args) throws Exception {
        // Matches on name and argument count only and invokes the first match found. invoke
        // unboxes, so call(items, "ReadItemsByPLU", 1, 3) reaches a method with two int
        // parameters.
        for (Method method : target.getClass().getDeclaredMethods())
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                return method.invoke(target, args);
            }
        throw new NoSuchMethodException(name);
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart (about five seconds), then asserts once more so that
        // a timeout fails the test.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(condition.getAsBoolean());
    }
}
