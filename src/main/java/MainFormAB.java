/*
 * Opens a window with an Items button above a scrolling list that shows the shared errListModel.
 * Each click builds, packs and shows a new DialogItems, and the reports from that dialog appear in
 * this list, as the tests check.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;

public class MainFormAB extends JFrame {

    /**
     * Static, so code that holds no form can still add to it, and every form shows the same list.
     */
    public static DefaultListModel errListModel = new DefaultListModel();
    private final JButton btnItems = new JButton("Items");

    public MainFormAB() {
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        getContentPane().add(btnItems, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(new JList(errListModel)), BorderLayout.CENTER);

        btnItems.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DialogItems dialog = new DialogItems();
                dialog.pack();
                dialog.setVisible(true);
            }
        });
    }

    public static void main(String args[]) {
        MainFormAB form = new MainFormAB();
        form.setSize(400, 300);
        form.setVisible(true);
    }
}
