/*
 * Shows a device's datalogs, the views of the selected datalog and the tags of that view in three
 * linked tables, and lets the user add, delete and edit views. Selection flows from left to right:
 * selectDatalog sets datalog from the first table, fillViewTable lists its views, selectView sets
 * view, and fillViewSettingTable lists every datalog tag with whether the view uses it and its
 * type. Each refresh must run in that order, because each step reads the field or table the step
 * before it produced. Checkbox and type edits rebuild view.tags as "id;code" strings and are saved
 * with ProjectData.writeSettings. Selected row indexes are kept on the comboPanels object passed
 * in, so refills select them again.
 */
package org.renvimex.reports.startup.dialogs;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.renvimex.reports.startup.comba.comboPanels;
import org.renvimex.reports.startup.dialogs.ProjectData.settingsDatalog;
import org.renvimex.reports.startup.dialogs.ProjectData.settingsDatalogTag;
import org.renvimex.reports.startup.dialogs.ProjectData.settingsDatalogView;
import org.renvimex.reports.startup.dialogs.ProjectData.settingsDevice;
import org.openide.windows.WindowManager;

public class DatalogJDialog extends javax.swing.JDialog {
    private JPanel jPanelDatalog;
    private JTable jTableDatalog;
    private JTable jTableView;
    private JTable jTableViewSetting;
    private JSplitPane jSplitPaneView;
    private JPanel jPanelView;
    private JScrollPane jScrollPaneView;
    private JButton jButtonAdd;
    private JButton jButtonDelete;
    private JPanel jPanelViewData;
    private JScrollPane jScrollPaneViewSetting;
    private JButton jButtonSelAll;
    private JButton jButtonUnselAll;
    private JButton jButtonClose;
    private JSplitPane jSplitPaneDatalog;
    private JScrollPane jScrollPaneDatalog;
    /**
     * Device whose alias matched the name given to the constructor. fillDatalogTable and
     * selectDatalog read it without a null check; they only run once it has been found.
     */
    private settingsDevice device = null;
    /**
     * Datalog named in the selected row of the datalog table, or null when no row is selected or
     * no name matches. selectDatalog resets it on each call.
     */
    private settingsDatalog datalog = null;
    /**
     * View named in the selected row of the view table, or null; fillViewSettingTable,
     * updateButtons and the delete handler branch on it.
     */
    private settingsDatalogView view = null;
    /**
     * Holder of the remembered indexes selectDatalogRow and selectDatalogViewRow. The fill methods
     * read them; the click, key, add and delete handlers write them.
     */
    private comboPanels cp = null;
    
    /**
     * Builds the widgets, then looks up the device by alias and fills all three tables. If devname
     * matches no device alias, the dialog disposes itself without loading data.
     */
    public DatalogJDialog(java.awt.Frame parent, boolean modal, String devname, comboPanels cp) {
        super(parent, modal);
        jButtonClose = new JButton();
        jSplitPaneDatalog = new JSplitPane();
        jPanelDatalog = new JPanel();
        jScrollPaneDatalog = new JScrollPane();
        jTableDatalog = new JTable();
        jSplitPaneView = new JSplitPane();
        jPanelView = new JPanel();
        jScrollPaneView = new JScrollPane();
        jTableView = new JTable();
        jButtonAdd = new JButton();
        jButtonDelete = new JButton();
        jPanelViewData = new JPanel();
        jScrollPaneViewSetting = new JScrollPane();
        jTableViewSetting = new JTable();
        jButtonSelAll = new JButton();
        jButtonUnselAll = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(DatalogJDialog.class, "DatalogJDialog.title")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, org.openide.util.NbBundle.getMessage(DatalogJDialog.class, "DatalogJDialog.jButtonClose.text")); // NOI18N
        jButtonClose.setFocusPainted(false);
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        // Gives the datalog list 190 pixels before the view and tag panes.
        jSplitPaneDatalog.setDividerLocation(190);
        
        // This four-row model is replaced by the one fillDatalogTable builds once the device is
        // found.
        jTableDatalog.setModel(new javax.swing.table.DefaultTableModel(
                new Object [][] {
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String [] {
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }
        ));
        jTableDatalog.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTableDatalogMouseClicked(evt);
            }
        });
        // Arrow keys change the selection without a click, so on key release the same refresh
        // chain as a mouse click runs. By then the selection has already moved to the new row.
        jTableDatalog.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN) {
                    selectDatalog();
                    fillViewTable();
                    selectView();
                    fillViewSettingTable();
                    // Stored so the same datalog row is selected again whenever the table is
                    // refilled.
                    cp.selectDatalogRow = jTableDatalog.getSelectedRow();
                    updateButtons();
                }
            }
        });
        jScrollPaneDatalog.setViewportView(jTableDatalog);

        GroupLayout jPanelDatalogLayout = new GroupLayout(jPanelDatalog);
        jPanelDatalog.setLayout(jPanelDatalogLayout);
        jPanelDatalogLayout.setHorizontalGroup(
            jPanelDatalogLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPaneDatalog, GroupLayout.DEFAULT_SIZE, 189, Short.MAX_VALUE)
        );
        jPanelDatalogLayout.setVerticalGroup(
            jPanelDatalogLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPaneDatalog, GroupLayout.DEFAULT_SIZE, 390, Short.MAX_VALUE)
        );

        jSplitPaneDatalog.setLeftComponent(jPanelDatalog);

        jSplitPaneView.setDividerLocation(190);
        
        jTableView.setModel(new javax.swing.table.DefaultTableModel(
                new Object [][] {
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String [] {
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }
        ));
        jTableView.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTableViewMouseClicked(evt);
            }
        });
        // Arrow keys in the view list refresh only the tag table, since the datalog has not
        // changed.
        jTableView.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN) {
                    selectView();
                    fillViewSettingTable();
                    cp.selectDatalogViewRow = jTableView.getSelectedRow();
                    updateButtons();
                }
            }
        });
        jScrollPaneView.setViewportView(jTableView);

        jButtonAdd.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/Add-icon.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonAdd, org.openide.util.NbBundle.getMessage(DatalogJDialog.class, "DatalogJDialog.jButtonAdd.text")); // NOI18N
        jButtonAdd.setFocusPainted(false);
        jButtonAdd.setMargin(new Insets(2, 2, 2, 2));
        jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddActionPerformed(evt);
            }
        });

        jButtonDelete.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonDelete, org.openide.util.NbBundle.getMessage(DatalogJDialog.class, "DatalogJDialog.jButtonDelete.text")); // NOI18N
        jButtonDelete.setFocusPainted(false);
        jButtonDelete.setMargin(new Insets(2, 2, 2, 2));
        jButtonDelete.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDeleteActionPerformed(evt);
            }
        });

        GroupLayout jPanelViewLayout = new GroupLayout(jPanelView);
        jPanelView.setLayout(jPanelViewLayout);
        jPanelViewLayout.setHorizontalGroup(
            jPanelViewLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelViewLayout.createSequentialGroup()
                .addComponent(jButtonAdd)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonDelete)
                .addGap(0, 49, Short.MAX_VALUE))
            .addComponent(jScrollPaneView, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
        );

        // Makes Add and Delete the same width; the vertical link below gives them the same height
        // too.
        jPanelViewLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jButtonAdd, jButtonDelete});

        jPanelViewLayout.setVerticalGroup(
            jPanelViewLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelViewLayout.createSequentialGroup()
                .addComponent(jScrollPaneView, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelViewLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonAdd)
                    .addComponent(jButtonDelete)))
        );

        jPanelViewLayout.linkSize(SwingConstants.VERTICAL, new Component[] {jButtonAdd, jButtonDelete});

        jSplitPaneView.setLeftComponent(jPanelView);

        jScrollPaneViewSetting.setBorder(BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(DatalogJDialog.class, "DatalogJDialog.jScrollPaneViewSetting.border.title"))); // NOI18N
        
        jTableViewSetting.setModel(new javax.swing.table.DefaultTableModel(
                new Object [][] {
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String [] {
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }
        ));
        // Any click in the tag table, including toggling a checkbox, rewrites view.tags from the
        // table contents.
        jTableViewSetting.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTableViewSettingMouseClicked(evt);
            }
        });
        jScrollPaneViewSetting.setViewportView(jTableViewSetting);

        org.openide.awt.Mnemonics.setLocalizedText(jButtonSelAll, org.openide.util.NbBundle.getMessage(DatalogJDialog.class, "DatalogJDialog.jButtonSelAll.text")); // NOI18N
        jButtonSelAll.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSelAllActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonUnselAll, org.openide.util.NbBundle.getMessage(DatalogJDialog.class, "DatalogJDialog.jButtonUnselAll.text")); // NOI18N
        jButtonUnselAll.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonUnselAllActionPerformed(evt);
            }
        });

        GroupLayout jPanelViewDataLayout = new GroupLayout(jPanelViewData);
        jPanelViewData.setLayout(jPanelViewDataLayout);
        jPanelViewDataLayout.setHorizontalGroup(
            jPanelViewDataLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPaneViewSetting, GroupLayout.DEFAULT_SIZE, 388, Short.MAX_VALUE)
            .addGroup(jPanelViewDataLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButtonSelAll)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonUnselAll)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanelViewDataLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jButtonSelAll, jButtonUnselAll});

        jPanelViewDataLayout.setVerticalGroup(
            jPanelViewDataLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelViewDataLayout.createSequentialGroup()
                .addComponent(jScrollPaneViewSetting, GroupLayout.DEFAULT_SIZE, 359, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelViewDataLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonSelAll)
                    .addComponent(jButtonUnselAll)))
        );

        jSplitPaneView.setRightComponent(jPanelViewData);

        jSplitPaneDatalog.setRightComponent(jSplitPaneView);

        // The nested split panes fill the dialog, and the Close button sits below them at the
        // right edge, 4 pixels above the bottom.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jButtonClose)
                .addContainerGap())
            .addComponent(jSplitPaneDatalog)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(jSplitPaneDatalog)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonClose)
                .addGap(4, 4, 4))
        );

        // pack sizes the dialog from the preferred sizes above, before any data is loaded.
        pack();
        
        this.cp = cp;
        // The loop has no break, so if several devices share the alias, the last one wins.
        for (settingsDevice sd : ProjectData.settings.devices) {
            if (sd.alias.equals(devname)) {
                device = sd;
            }
        }
        // With no matching device, device stays null, so the dialog disposes itself and skips
        // every fill, since each fill reads device, datalog or view.
        if (device == null) this.dispose();
        else {
            // Order matters: each select step reads the table its fill step just built, and the
            // next fill reads the field that select step set.
            fillDatalogTable();
            selectDatalog();
            fillViewTable();
            selectView();
            fillViewSettingTable();
        }
        // Runs in both branches, so the view buttons start hidden or disabled when no editable
        // view is selected.
        updateButtons();
    }
    
    /**
     * Rebuilds the datalog table as read-only ID and name rows in device.datalogs order, then
     * restores the remembered row.
     */
    private void fillDatalogTable() {
        String colName[] = {ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("ID"), ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("DATALOG")};
        Object rowData[][] = new Object[device.datalogs.size()][2];
        int i = 0;
        for (settingsDatalog sd : device.datalogs) {
            rowData[i][0] = sd.id.toString();
            rowData[i][1] = sd.name;
            i++;
        }
        // The overrides make every cell read-only and report every column as String, so all values
        // render as plain text.
        DefaultTableModel dtm = new DefaultTableModel(rowData, colName)
        {
            @Override
            public boolean isCellEditable(int row, int column)
            {
                return false;
            }
            
            @Override
            public String getColumnName(int index)
            {
                return colName[index];
            }
            
            @Override
            public Class getColumnClass(int index)
            {
                return String.class;
            }
        };
        jTableDatalog.setModel(dtm);
        // Column reordering is off because selectDatalog reads the name by view column index 1.
        // With reordering, that index could point at the ID column.
        jTableDatalog.getTableHeader().setReorderingAllowed(false);
        TableColumn column;
        // Pins the ID column to 30 pixels; equal minimum and maximum widths stop the user from
        // resizing it.
        column = jTableDatalog.getColumnModel().getColumn(0);
        column.setMinWidth(30);
        column.setMaxWidth(30);
        column.setWidth(30);
        // A negative remembered row becomes 0. A negative value arrives when getSelectedRow
        // returned -1 or a delete emptied a list.
        if (cp.selectDatalogRow < 0) cp.selectDatalogRow = 0;
        // setRowSelectionInterval throws when the row is past the end of the table, for example
        // row 0 of an empty table. The exception is swallowed and no row is selected, so
        // selectDatalog then sets datalog to null.
        try {jTableDatalog.setRowSelectionInterval(cp.selectDatalogRow, cp.selectDatalogRow);} catch (Exception e) {}
    }
    
    /**
     * Lists the current datalog's view names in one read-only column, with the first view whose
     * allTags flag is set placed at the top. With datalog null the table has no rows.
     */
    private void fillViewTable() {
        String colName[] = {ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("DATALOGVIEW")};
        Object rowData[][] = new Object[0][1];
        if (datalog != null) {
            rowData = new Object[datalog.views.size()][1];
            int i = 0;
            for (settingsDatalogView sdlv : datalog.views) {
                // The first allTags view goes to row 0 and is counted, so the second loop starts
                // filling at row 1. With no such view, the second loop starts at row 0.
                if (sdlv.allTags) {
                    rowData[0][0] = sdlv.name;
                    i++;
                    break;
                }
            }
            // The remaining views keep their list order; for example, views [A, B with allTags, C]
            // give rows B, A, C.
            for (settingsDatalogView sdlv : datalog.views) {
                if (!sdlv.allTags) {
                    rowData[i][0] = sdlv.name;
                    i++;
                }
            }
        }
        DefaultTableModel dtm = new DefaultTableModel(rowData, colName)
        {
            @Override
            public boolean isCellEditable(int row, int column)
            {
                return false;
            }
            
            @Override
            public String getColumnName(int index)
            {
                return colName[index];
            }
            
            @Override
            public Class getColumnClass(int index)
            {
                return String.class;
            }
        };
        jTableView.setModel(dtm);
        jTableView.getTableHeader().setReorderingAllowed(false);
        // Same clamp and silent selection as in the datalog table. The remembered index is reused
        // as is, so after a datalog change the same view position is selected if it exists.
        if (cp.selectDatalogViewRow < 0) cp.selectDatalogViewRow = 0;
        try {jTableView.setRowSelectionInterval(cp.selectDatalogViewRow, cp.selectDatalogViewRow);} catch (Exception e) {}
    }
    
    /**
     * Lists every tag of the current datalog with a checkbox for use, its name, its description
     * and a type label. With view null the table has no rows.
     */
    private void fillViewSettingTable() {
        String colName[] = {ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("USED"), ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("TAG"), ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("DESCRIPTION"), ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("TYPE")};
        Object rowData[][] = new Object[0][4];
        if (view != null) {
            // Rows come from datalog.tags, not view.tags, so row i is always datalog.tags entry i;
            // saveViewTags and the click handler rely on this alignment.
            rowData = new Object[datalog.tags.size()][4];
            int i = 0;
            for (settingsDatalogTag sdlt : datalog.tags) {
                int type = sdlt.type;
                // For an allTags view every row starts checked; otherwise a row is checked only if
                // view.tags mentions the tag id.
                rowData[i][0] = view.allTags;
                for (String t : view.tags) {
                    // Entries are either "id;type", whose type replaces the tag's own type in the
                    // label, or a bare "id", which keeps the tag's type.
                    String tl[] = t.split(";");
                    if (tl != null && tl.length > 1) {
                        if (tl[0].equals(sdlt.id)) {
                            rowData[i][0] = true;
                            // A type part that is not an integer is ignored, and the tag's own
                            // type stays.
                            try {type = Integer.valueOf(tl[1]);} catch (Exception e) {}
                            break;
                        }
                    } else {
                        if (t.equals(sdlt.id)) {
                            rowData[i][0] = true;
                            break;
                        }
                    }
                }
                rowData[i][1] = sdlt.name;
                rowData[i][2] = sdlt.desc;
                // Type 1 shows the string label, 2 the date label and any other number the value
                // label. For example, entry "T7;2" on tag T7 of type 0 gives a checked row
                // labelled with TYPE-DATE.
                switch (type) {
                    case 1: rowData[i][3] = ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("TYPE-STRING"); break;
                    case 2: rowData[i][3] = ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("TYPE-DATE"); break;
                    default: rowData[i][3] = ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("TYPE-VALUE");
                }
                i++;
            }
        }
        DefaultTableModel dtm = new DefaultTableModel(rowData, colName)
        {
            // Declaring column 0 as Boolean makes JTable render and edit it as a check box.
            final Class[] columnClasses = {Boolean.class, String.class, String.class, String.class};
            @Override
            public boolean isCellEditable(int row, int column)
            {
                // Reads the dialog's view field at call time, so the checkbox is editable only
                // while an editable view is selected. The type column can be edited for every
                // view.
                return (view.editable && column == 0) || column == 3;
            }
            
            @Override
            public String getColumnName(int index)
            {
                return colName[index];
            }
            
            @Override
            public Class getColumnClass(int index)
            {
                return columnClasses[index];
            }
        };
        jTableViewSetting.setModel(dtm);
        jTableViewSetting.getTableHeader().setReorderingAllowed(false);
        TableColumn column;
        // Fixes the checkbox column at 40 pixels.
        column = jTableViewSetting.getColumnModel().getColumn(0);
        column.setMinWidth(40);
        column.setMaxWidth(40);
        column.setWidth(40);
        // This combo box edits the type column; its three items are the same labels the switch
        // above can put in a cell.
        JComboBox typeList = new JComboBox();
        typeList.setFocusable(false);
        typeList.addItem(ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("TYPE-VALUE"));
        typeList.addItem(ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("TYPE-STRING"));
        typeList.addItem(ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("TYPE-DATE"));
        // Hiding the editor combo also triggers a save, so a type change is stored even without a
        // further action event.
        typeList.addComponentListener(new ComponentListener() {

            @Override
            public void componentResized(ComponentEvent e) {}

            @Override
            public void componentMoved(ComponentEvent e) {}

            @Override
            public void componentShown(ComponentEvent e) {}

            @Override
            public void componentHidden(ComponentEvent e) {
                saveViewTags();
            }
        });
        // Choosing an item saves at once; saveViewTags reads each row's type back from the table
        // through getTypeCode.
        typeList.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                saveViewTags();
            }
        });
        // The type column uses the combo editor and a fixed width of 70 pixels.
        column = jTableViewSetting.getColumnModel().getColumn(3);
        column.setCellEditor(new DefaultCellEditor(typeList));
        column.setMinWidth(70);
        column.setMaxWidth(70);
        column.setWidth(70);
    }

    /**
     * Replaces view.tags with one "id;code" entry per checked row and persists the result. Row i
     * is taken to be datalog.tags entry i, matching the order fillViewSettingTable built. For
     * example, with tags [A, B, C], where only row 2 is checked and labelled with the TYPE-DATE
     * text, view.tags becomes ["C;2"].
     */
    private void saveViewTags() {
        // Clearing first drops unchecked tags. It also reduces an allTags view to the explicitly
        // checked list.
        view.tags.clear();
        int i = 0;
        for (settingsDatalogTag sdt : datalog.tags) {
            try {
                // A null or non-Boolean cell throws inside the try, and that tag is skipped; i
                // still advances, so later rows stay aligned with their tags.
                Boolean b = (Boolean) jTableViewSetting.getValueAt(i, 0);
                if (b) {
                    view.tags.add(sdt.id + ";" + getTypeCode(i));
                }
            } catch (Exception e) {}
            i++;
        }
        // Each change is written out through ProjectData.writeSettings as soon as it is made.
        ProjectData.writeSettings();
    }

    /**
     * Select all, Unselect all and Delete apply only to an editable view. Otherwise, including
     * when no view is selected, the first two are hidden and Delete is disabled.
     */
    private void updateButtons() {
        boolean b = (view != null && view.editable);
        jButtonSelAll.setVisible(b);
        jButtonUnselAll.setVisible(b);
        jButtonDelete.setEnabled(b);
    }

    /**
     * Resolves the name in column 1 of the selected row to a datalog in device.datalogs. The first
     * datalog with that name wins, and a missing, empty or unmatched name leaves datalog null.
     */
    private void selectDatalog() {
        datalog = null;
        int q = jTableDatalog.getSelectedRow();
        if (q >= 0) {
            String s = (String) jTableDatalog.getValueAt(q, 1);
            if (s != null && !s.isEmpty()) {
                for (settingsDatalog sd : device.datalogs) {
                    if (sd.name.equals(s)) {
                        datalog = sd;
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * Resolves the name in column 0 of the selected view row in the same way. A selected row
     * exists only when fillViewTable had a non-null datalog, and the loop relies on that.
     */
    private void selectView() {
        view = null;
        int q = jTableView.getSelectedRow();
        if (q >= 0) {
            String s = (String) jTableView.getValueAt(q, 0);
            if (s != null && !s.isEmpty()) {
                for (settingsDatalogView sdlv : datalog.views) {
                    if (sdlv.name.equals(s)) {
                        view = sdlv;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Turns the type label in column 3 of a tag row into the code stored after the semicolon in
     * view.tags. It starts at "0" and compares the text in turn with the bundle strings
     * TYPE-ANALOG, TYPE-DIGITAL, TYPE-DATE, TYPE-TIME and TYPE-DATETIME, giving "0" to "4". A null
     * cell, a non-String value, text matching none of them, or any exception leaves "0". For
     * example, a cell holding the TYPE-DATE text yields "2".
     */
    private String getTypeCode(int row) {
        String code = "0";
        try {
            Object o = jTableViewSetting.getValueAt(row, 3);
            if (o != null) {
                if (o.getClass().equals(String.class)) {
                    if (((String)o).equals(ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("TYPE-ANALOG"))) code = "0";
                    else if (((String)o).equals(ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("TYPE-DIGITAL"))) code = "1";
                    else if (((String)o).equals(ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("TYPE-DATE"))) code = "2";
                    else if (((String)o).equals(ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("TYPE-TIME"))) code = "3";
                    else if (((String)o).equals(ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("TYPE-DATETIME"))) code = "4";
                }
            }
        } catch (Exception e) {}
        return code;
    }
    
    /**
     * A click in the datalog list refreshes the views and tags in dependency order, then remembers
     * the clicked row and updates the buttons.
     */
    private void jTableDatalogMouseClicked(java.awt.event.MouseEvent evt) {
        selectDatalog();
        fillViewTable();
        selectView();
        fillViewSettingTable();
        // The remembered view row is not reset here, so the refill above selected the same view
        // position in the newly chosen datalog, or no view if that datalog has fewer views.
        cp.selectDatalogRow = jTableDatalog.getSelectedRow();
        updateButtons();
    }
    
    /**
     * A click in the view list refreshes only the tag table and remembers the clicked view row.
     */
    private void jTableViewMouseClicked(java.awt.event.MouseEvent evt) {
        selectView();
        fillViewSettingTable();
        cp.selectDatalogViewRow = jTableView.getSelectedRow();
        updateButtons();
    }
    
    /**
     * Rebuilds view.tags from every row after any click, with the same steps as saveViewTags, so a
     * toggled checkbox is stored at once.
     */
    private void jTableViewSettingMouseClicked(java.awt.event.MouseEvent evt) {
        view.tags.clear();
        int i = 0;
        for (settingsDatalogTag sdt : datalog.tags) {
            try {
                Boolean b = (Boolean) jTableViewSetting.getValueAt(i, 0);
                if (b) {
                    view.tags.add(sdt.id + ";" + getTypeCode(i));
                }
            } catch (Exception e) {}
            i++;
        }
        ProjectData.writeSettings();
    }
    
    /**
     * Opens the modal add-view dialog for the current datalog. setVisible blocks until that dialog
     * closes; its added and name fields then report the result.
     */
    private void jButtonAddActionPerformed(java.awt.event.ActionEvent evt) {

        AddViewJDialog addView = new AddViewJDialog(WindowManager.getDefault().getMainWindow(), 
                    true, datalog);
                addView.setLocationRelativeTo(this.getRootPane());
                addView.setVisible(true);
                if (addView.added) {
                    // Finds the new view's position in datalog.views by name and stores it as the
                    // remembered view row before the tables are rebuilt.
                    int i = 0;
                    for (settingsDatalogView sdv : datalog.views) {
                        if (sdv.name.equals(addView.name)) {
                            cp.selectDatalogViewRow = i;
                            break;
                        }
                        i++;
                    }
                    fillViewTable();
                    selectView();
                    fillViewSettingTable();
                    updateButtons();
                }
    }
    
    private void jButtonDeleteActionPerformed(java.awt.event.ActionEvent evt) {
        if (view != null && view.editable) {
            // Asks for confirmation; String.format inserts the view name into the bundle's message
            // text.
            int cg = JOptionPane.showConfirmDialog(this, String.format(ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("DELETE-VIEW-S-ARE-YOU-SURE-YOU-WANT-TO-DELETE-IT"), view.name), ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("DELETE-VIEW"), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/faq100.png")));
            if (cg == JOptionPane.YES_OPTION) {
                // The view is removed and the settings saved before the refill, so the rebuilt
                // view table no longer lists it.
                datalog.views.remove(view);
                ProjectData.writeSettings();
                // Clamps the remembered row to the new last index. For example, deleting with row
                // 2 of 3 selected leaves 2 views and row 1. With no views left it becomes -1;
                // fillViewTable turns that into 0, the selection fails silently, and view ends up
                // null.
                if (cp.selectDatalogViewRow >= datalog.views.size()) {
                    cp.selectDatalogViewRow = datalog.views.size() - 1;
                }
                fillViewTable();
                selectView();
                fillViewSettingTable();
                updateButtons();
            }
        }
    }
    
    /**
     * Checks every row, then saves. setValueAt does not consult isCellEditable, and the button is
     * only visible for an editable view.
     */
    private void jButtonSelAllActionPerformed(java.awt.event.ActionEvent evt) {
        for (int i = 0; i < jTableViewSetting.getRowCount(); i++) {
            jTableViewSetting.setValueAt(true, i, 0);
        }
        saveViewTags();
    }
    
    /**
     * Clears every checkbox, then saves, which leaves view.tags empty.
     */
    private void jButtonUnselAllActionPerformed(java.awt.event.ActionEvent evt) {
        for (int i = 0; i < jTableViewSetting.getRowCount(); i++) {
            jTableViewSetting.setValueAt(false, i, 0);
        }
        saveViewTags();
    }
    
    /**
     * Closing only disposes the window, because every edit was already written when it was made.
     */
    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }
    
}
