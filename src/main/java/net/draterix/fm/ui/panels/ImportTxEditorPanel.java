/*
 * A Swing panel for reviewing one imported transaction: account, amount and date are shown as
 * read-only labels, a combo box offers the session user's account names as payee, and a text area
 * holds editable notes. Callers fill the labels through the setters, call setDestinationAccount
 * before loadPayeeList so the preset name can be selected or inserted, and afterwards read
 * getNotes and getDestinationAccount. Save and Cancel both just dispose the enclosing window, and
 * getDefaultButton exposes the Save button so a dialog can make it its default.
 */
package net.draterix.fm.ui.panels;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

import net.draterix.fm.entity.FManEntityManager;
import net.draterix.fm.entity.beans.Account;
import net.draterix.fm.services.SessionManager;
import net.draterix.fm.ui.utils.GuiUtilities;
import net.draterix.fm.utils.Messages;

public class ImportTxEditorPanel extends JPanel
{
    private JLabel accountLbl;
    private JLabel accountValueLbl;
    private JLabel amountLbl;
    private JLabel amountValueLbl;
    private JLabel dateLbl;
    private JLabel dateValueLbl;
    private JButton jButton1;
    private JScrollPane jScrollPane1;
    private JTextArea notesTa;
    private JButton cancelB;
    private JComboBox payeeCb;
    private JLabel payeeLbl;
    private JButton saveB;

    /**
     * Backing model for payeeCb; it only ever receives account-name Strings, which is what lets
     * getDestinationAccount cast the selection to String.
     */
    private DefaultComboBoxModel payeeCbModel;

    /**
     * Entity manager owned by this panel and used only by loadPayeeList to fetch the user's
     * accounts.
     */
    private FManEntityManager em = new FManEntityManager();
    /**
     * Preset payee name; nothing reads it except loadPayeeList, so setting it has no visible
     * effect until that method runs.
     */
    private String destinationAccount;

    /**
     * initFields must come first because initComponents hands payeeCbModel to the combo box.
     */
    public ImportTxEditorPanel()
    {
        initFields();
        initComponents();
    }

    private void initFields()
    {
        payeeCbModel = new DefaultComboBoxModel();
    }

    private void initComponents()
    {
        accountLbl = new JLabel();
        accountValueLbl = new JLabel();
        payeeLbl = new JLabel();
        payeeCb = new JComboBox();
        amountLbl = new JLabel();
        dateLbl = new JLabel();
        jButton1 = new JButton();
        jScrollPane1 = new JScrollPane();
        notesTa = new JTextArea();
        cancelB = new JButton();
        saveB = new JButton();
        amountValueLbl = new JLabel();
        dateValueLbl = new JLabel();

        accountLbl.setText(Messages.tr("Account"));

        payeeLbl.setText(Messages.tr("Payee"));

        payeeCb.setModel(payeeCbModel);

        amountLbl.setText(Messages.tr("Amount"));

        dateLbl.setText(Messages.tr("Date"));

        // Kept hidden, so the payee row shows only the combo box.
        jButton1.setText("E");
        jButton1.setVisible(false);

        notesTa.setColumns(20);
        notesTa.setRows(5);
        // With wrapping on, long notes break within the 20-column width instead of forcing
        // horizontal scrolling in jScrollPane1.
        notesTa.setLineWrap(true);
        
        GuiUtilities.setupTextComponent(notesTa);
        jScrollPane1.setViewportView(notesTa);

        cancelB.setText(Messages.tr("Cancel"));
        cancelB.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cancelBActionPerformed(evt);
            }
        });

        saveB.setText(Messages.tr("Save"));
        saveB.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                saveBActionPerformed(evt);
            }
        });

        // setAmount overwrites this initial text.
        amountValueLbl.setText("$1000");
        amountValueLbl.setBorder(BorderFactory.createLineBorder(Color.lightGray));

        dateValueLbl.setBorder(BorderFactory.createLineBorder(Color.lightGray));

        // Labels sit in a left column and values in a right column; the notes area absorbs extra
        // height and width, and Save and Cancel stay right-aligned at the bottom.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(amountLbl, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(accountLbl, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 83, Short.MAX_VALUE)
                            .addComponent(payeeLbl, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(accountValueLbl, GroupLayout.DEFAULT_SIZE, 281, Short.MAX_VALUE)
                            .addGroup(layout.createSequentialGroup()
                                .addGap(6, 6, 6)
                                .addComponent(amountValueLbl, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(dateLbl)
                                .addGap(18, 18, 18)
                                .addComponent(dateValueLbl, GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(payeeCb, GroupLayout.PREFERRED_SIZE, 232, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(saveB, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(cancelB, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(37, 37, 37)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(accountLbl)
                    .addComponent(accountValueLbl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(payeeLbl)
                    .addComponent(payeeCb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButton1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(amountLbl)
                    .addComponent(dateLbl)
                    .addComponent(amountValueLbl)
                    .addComponent(dateValueLbl, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 121, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cancelB)
                    .addComponent(saveB))
                .addGap(22, 22, 22))
        );
    }

    /**
     * Closes the window without reading back any values.
     */
    private void cancelBActionPerformed(ActionEvent evt)
    {
        SwingUtilities.getWindowAncestor(this).dispose();

    }

    /**
     * Also only disposes the window; the panel's components keep their contents, so the notes and
     * selected payee can still be read through the getters afterwards.
     */
    private void saveBActionPerformed(ActionEvent evt)
    {
        SwingUtilities.getWindowAncestor(this).dispose();
    }

    public void setAccount(String val){
     accountValueLbl.setText(val);
    }

    public void setDate(String val){
    dateValueLbl.setText(val);
    }

    public void setAmount(String val){
        amountValueLbl.setText(val);
    }

    public void setNotes(String val){
        notesTa.setText(val);
    }

    public String getNotes(){
        return notesTa.getText();
    }

    /**
     * Returns the combo's current selection, or null when nothing is selected, such as before
     * loadPayeeList has added any items.
     */
    public String getDestinationAccount(){
        return (String)payeeCb.getSelectedItem();
    }

    /**
     * Only stores the name; loadPayeeList is what selects it or inserts it into the list.
     */
    public void setDestinationAccount(String account){
        this.destinationAccount = account;
    }

    /**
     * Replaces the "Payee" caption, letting the same row name a destination account instead.
     */
    public void setDestinationAccountLabel(String name){
        payeeLbl.setText(name);
    }

    /**
     * Exposed so the containing dialog can make Save respond to Enter.
     */
    public JButton getDefaultButton(){
        return this.saveB;
    }

    /**
     * Each call appends names to the existing model without clearing it, so calling it twice lists
     * every account twice.
     */
    public void loadPayeeList(){
        try{
            // Sorting uses Account's natural ordering, so the combo lists names in whatever order
            // Account's compareTo defines.
            List<Account> accounts = Collections.checkedList(em.getAccountsForUser(SessionManager.getSessionUserId()), Account.class);
            Collections.sort(accounts);
            if(accounts != null){
                for(Account a: accounts){
                    payeeCbModel.addElement(a.getAccountName());
                }
            }
        }catch(Exception e){
            // Any failure while fetching or sorting is printed and swallowed; the finally block
            // still runs, so the preset payee is applied even when no accounts were loaded.
            e.printStackTrace();
        }finally{
            // Example: with preset "Savings" and the model holding "Cash" and "Savings",
            // getIndexOf returns 1 and "Savings" is selected; with preset "Rent" it returns -1, so
            // "Rent" is inserted at index 0 and selected, and the combo always shows the preset.
            if(destinationAccount != null){
                if(payeeCbModel.getIndexOf(destinationAccount)>=0){
                    payeeCb.setSelectedItem(destinationAccount);
                }else{
                    System.out.println("Item doesnot exist... adding");
                    // Inserting at index 0 places the preset ahead of the sorted names, which is
                    // why index 0 is selected next.
                    payeeCbModel.insertElementAt(destinationAccount, 0);
                    payeeCb.setSelectedIndex(0);
                }
            }
        }
    }

}
