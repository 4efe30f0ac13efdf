import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JScrollPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.datecs.fiscalprinter.SDK.model.UserLayerV1.cmdItems;

public class ItemsEditorTest {

    @Before
    public void emptyPrinter() {
        new cmdItems().DelItemsInRange(1, 9999999);
        MainFormAB.errListModel.clear();
    }

    @After
    public void closeWindows() {
        for (Window window : Window.getWindows()) window.dispose();
    }

    @Test
    public void itemsButtonOpensItemsWindowAndItsReportsShowInMainList() throws Exception {
        MainFormAB form = new MainFormAB();
        form.setVisible(true);
        ((JButton) get(form, "btnItems")).doClick();
        DialogItems items = null;
        for (Window window : Window.getWindows())
            if (window instanceof DialogItems && window.isShowing()) items = (DialogItems) window;

        call(items, "ReadItemsByPLU", 7, 7);
        JList list = (JList) ((JScrollPane) form.getContentPane().getComponent(1)).getViewport().getView();
        await(() -> list.getModel().getSize() == 1);
        assertEquals("Item not found:7", list.getModel().getElementAt(0));
    }

    static Object get(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    static Object call(Object target, String name, Object... args) throws Exception {
        for (Method method : target.getClass().getDeclaredMethods())
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                return method.invoke(target, args);
            }
        throw new NoSuchMethodException(name);
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(condition.getAsBoolean());
    }
}
