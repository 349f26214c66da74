/*
 * Shows a dialog for picking a data file: a folder tree on the left, the ".mrd" files of the
 * selected folder in a list, and a summary of the clicked file in a label. Once the dialog is
 * disposed, the caller reads the loaded result from the public data field. buildTree must fill
 * treeModel before initComponents builds the tree from it. Selecting a folder adds its subfolders
 * in the background and refills the file list. Clicking a file reads its companion ".info" JSON
 * into the summary and enables Open, and Open or a double-click runs startLoading on its own
 * thread. The tree listener writes the shared selectedDir, and the click handler and the loader
 * read it.
 */
package org.renvimex.reports.startup.dialogs;

import com.google.gson.Gson;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.Timer;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.renvimex.reports.main.myDATA;
import org.openide.windows.WindowManager;

public class OpenDataJDialog extends javax.swing.JDialog {

    /**
     * Holds the loaded result for the caller. It stays set only when loadData succeeds and the
     * dialog disposes itself; Close and a failed load set it back to null. The loader thread
     * writes it, not the event thread.
     */
    public myDATA data = null;

    /**
     * Creates new form OpenDataJDialog
     */
    public OpenDataJDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // the tree model must exist before the tree is created
        int n = buildTree();
        initComponents();

        // Open stays disabled until a click on an existing file enables it. The loading label and
        // progress bar stay hidden until startLoading shows them in place of the Open button.
        jButtonOpen.setEnabled(false);
        jLabelOpen.setVisible(false);
        jProgressBarOpen.setVisible(false);

        final TreeSelectionListener treeListener = new TreeSelectionListener() {
            @Override
            public void valueChanged(final TreeSelectionEvent tse) {

                // The file list is about to be replaced, so the earlier file choice is dropped and
                // Open must be enabled again by a new click.
                jButtonOpen.setEnabled(false);

                final DefaultMutableTreeNode lastPathComponent = (DefaultMutableTreeNode) tse.getPath().getLastPathComponent();
                // The tree stays disabled until the worker's done() runs on the event thread, so
                // no other folder can be selected while this one is being scanned.
                jTreeDir.setEnabled(false);

                // doInBackground scans off the event thread and hands each subfolder to publish.
                // process then appends them to the selected node on the event thread, possibly in
                // several batches.
                final SwingWorker worker = new SwingWorker() {
                    @Override
                    protected void process(final List list) {
                        for (final Object o : list) {
                            lastPathComponent.add(new DefaultMutableTreeNode(o));
                        }
                    }

                    @Override
                    protected void done() {
                        jTreeDir.setEnabled(true);
                    }

                    @Override
                    public Object doInBackground() {
                        File file = (File) lastPathComponent.getUserObject();
                        if (file.isDirectory()) {
                            // Passing true to getFiles applies the platform's file hiding, so
                            // hidden folders are left out here, as in buildTree.
                            final File[] files = fileSystemView.getFiles(file, true);
                            // Children are added only while the node has none, so selecting the
                            // same folder again does not add its subfolders a second time.
                            if (lastPathComponent.isLeaf()) {
                                for (final File child : files) {
                                    if (child.isDirectory()) {
                                        publish(child);
                                    }
                                }
                            }
                        }
                        return null;
                    }
                };

                worker.execute();

                // Set at once on the event thread while the worker may still be scanning. The file
                // list and later clicks and loads use this folder.
                selectedDir = (File) lastPathComponent.getUserObject();

                File afile = selectedDir;

                DefaultListModel dfm = new DefaultListModel();

                // If listFiles returns null, for example for an unreadable folder, the loop throws
                // and the catch leaves dfm empty, so the list shows no files.
                try {
                    for (File fil : afile.listFiles(new FilenameFilter() {

                        @Override
                        public boolean accept(File dir, String name) {
                            // The name is lower-cased first, so "DATA.MRD" and "data.mrd" are both
                            // listed.
                            return name.toLowerCase().endsWith(".mrd");
                        }
                    })) {

                        // A folder whose name ends in ".mrd" also passes the filter, so isFile
                        // keeps it out of the list.
                        if (fil.isFile()) {
                            dfm.addElement(fil.getName());
                        }

                    }
                } catch (Exception ex) {
                }

                // Replaces the placeholder items set in initComponents, so the list only shows
                // real files after the first selection event.
                jListFile.setModel(dfm);

            }
        };

        // Show the tree
        jTreeDir.setRootVisible(false);
        // The listener is registered before the selection is set below, so the initial selection
        // already fires it and fills the file list for that folder.
        jTreeDir.addTreeSelectionListener(treeListener);
        jTreeDir.setCellRenderer(new FileTreeCellRenderer());
        jTreeDir.expandRow(0);
        // n comes from buildTree. Example with one file-system root holding 3 visible folders: n
        // is 3 + 1 = 4. With the root hidden and row 0 expanded, rows 0–3 are that root and its
        // folders, so row 4 is the default folder node. With several roots, the rows shift.
        jTreeDir.setSelectionInterval(n,n);

        // The one-shot 100 ms timer is started from a later event, so the scroll to the initial
        // selection comes after the dialog has been laid out.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                final Timer timer = new Timer(100, new SelectionScroller(jTreeDir));
                timer.setRepeats(false);
                timer.start();
            }
        });
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jButtonClose = new javax.swing.JButton();
        jSplitPaneDir = new javax.swing.JSplitPane();
        jScrollPaneDir = new javax.swing.JScrollPane();
        jTreeDir = new javax.swing.JTree(treeModel);
        jSplitPaneFile = new javax.swing.JSplitPane();
        jScrollPaneFile = new javax.swing.JScrollPane();
        jListFile = new javax.swing.JList();
        jLabelInfo = new javax.swing.JLabel();
        jButtonOpen = new javax.swing.JButton();
        jLabelOpen = new javax.swing.JLabel();
        jProgressBarOpen = new javax.swing.JProgressBar();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(OpenDataJDialog.class, "OpenDataJDialog.title")); // NOI18N

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, org.openide.util.NbBundle.getMessage(OpenDataJDialog.class, "OpenDataJDialog.jButtonClose.text")); // NOI18N
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jSplitPaneDir.setDividerLocation(200);

        jScrollPaneDir.setViewportView(jTreeDir);

        jSplitPaneDir.setLeftComponent(jScrollPaneDir);

        jSplitPaneFile.setDividerLocation(200);

        // Placeholder contents only; the tree listener replaces this model at the first folder
        // selection.
        jListFile.setModel(new javax.swing.AbstractListModel() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        jListFile.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jListFileMouseClicked(evt);
            }
        });
        jScrollPaneFile.setViewportView(jListFile);

        jSplitPaneFile.setLeftComponent(jScrollPaneFile);

        org.openide.awt.Mnemonics.setLocalizedText(jLabelInfo, org.openide.util.NbBundle.getMessage(OpenDataJDialog.class, "OpenDataJDialog.jLabelInfo.text")); // NOI18N
        jLabelInfo.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jLabelInfo.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(OpenDataJDialog.class, "OpenDataJDialog.jLabelInfo.border.title"))); // NOI18N
        jSplitPaneFile.setRightComponent(jLabelInfo);

        jSplitPaneDir.setRightComponent(jSplitPaneFile);

        jButtonOpen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/open.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOpen, org.openide.util.NbBundle.getMessage(OpenDataJDialog.class, "OpenDataJDialog.jButtonOpen.text")); // NOI18N
        jButtonOpen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOpenActionPerformed(evt);
            }
        });

        jLabelOpen.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        org.openide.awt.Mnemonics.setLocalizedText(jLabelOpen, org.openide.util.NbBundle.getMessage(OpenDataJDialog.class, "OpenDataJDialog.jLabelOpen.text")); // NOI18N

        jProgressBarOpen.setIndeterminate(true);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(445, Short.MAX_VALUE)
                .addComponent(jButtonOpen)
                .addGap(32, 32, 32)
                .addComponent(jButtonClose)
                .addContainerGap())
            .addComponent(jSplitPaneDir)
            .addComponent(jLabelOpen, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jProgressBarOpen, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jSplitPaneDir, javax.swing.GroupLayout.DEFAULT_SIZE, 257, Short.MAX_VALUE)
                .addGap(0, 0, 0)
                .addComponent(jLabelOpen, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jProgressBarOpen, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonClose)
                    .addComponent(jButtonOpen))
                .addGap(6, 6, 6))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
        // Close always leaves data null, so the caller can tell a cancelled dialog from a
        // successful load.
        data = null;
        this.dispose();
    }//GEN-LAST:event_jButtonCloseActionPerformed

    private void jButtonOpenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOpenActionPerformed
        startLoading();
    }//GEN-LAST:event_jButtonOpenActionPerformed

    /**
     * Builds an HTML table for the label. The first row is "saved" with the file's last-modified
     * time, followed by one row per key of the ".info" JSON. Each click clears the label and
     * disables Open before deciding again.
     */
    private void jListFileMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jListFileMouseClicked
        jLabelInfo.setText("");
        jButtonOpen.setEnabled(false);

        if (selectedDir != null) {
            // The path is selectedDir plus the list's selected name, the same way startLoading
            // builds it.
            File fil = new File(selectedDir.getAbsoluteFile() + File.separator + jListFile.getSelectedValue());

            ArrayList a = new ArrayList();

            String js;
            // loadInfoData returns null when there is no ".info" file. It returns an empty string
            // when nothing could be read. In both cases only the "saved" row is shown.
            if ((js = loadInfoData(fil.getAbsolutePath())) != null) {

                if (!js.isEmpty()) {

                    Map<String, String> info = new HashMap<String, String>();
                    Gson gson = new Gson();
                    try {
                        // Gson fills a HashMap here, so row order follows the map, not the JSON
                        // text. Malformed JSON throws, and info becomes null so that no key rows
                        // are added.
                        info = gson.fromJson(js, info.getClass());
                    } catch (Exception ex) {
                        info = null;
                    }
                    if (info != null) {
                        for (Map.Entry e : info.entrySet()) {
                            try {
                                String key = (String) e.getKey();
                                // A JSON value that is not a string, such as the number 3, is not
                                // a String here, so the cast throws and only that entry is skipped
                                // by the catch below.
                                String value = (String) e.getValue();

                                if (key != null) {
                                    if (!key.isEmpty()) {
                                        String res = "<tr><td>" + key + "</td><td>";
                                        if (value != null) {
                                            if (!value.isEmpty()) {
                                                res += value;
                                            }
                                        }
                                        res += "</td></tr>";
                                        // Each row is inserted at index 0, so the rows end up in
                                        // reverse map iteration order: entries met as k1, k2 are
                                        // shown as k2, k1.
                                        a.add(0, res);
                                    }
                                }
                            } catch (Exception ex) {
                            }
                        }
                    }
                }
            }

            String result = "<html><table>";

            try {
                String value = "<tr><td>saved</td><td>" + DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(fil.lastModified()) + "</td></tr>";
                result += value;
            } catch (Exception ex) {
            }

            for (Object s : a.toArray()) {
                result += (String) s;
            }

            result += "</table></html>";

            jLabelInfo.setText(result);

            // Open is enabled only when the composed path exists, whatever the summary shows.
            if (fil.exists()) {
                jButtonOpen.setEnabled(true);
            }
        }
        // Both clicks of a double-click reach this handler. The first click enables Open, and the
        // second starts loading. Loading starts only while Open is visible, so a double-click
        // during a load does not start a second loader.
        if (evt.getClickCount() == 2) {
            if (jButtonOpen.isEnabled() && jButtonOpen.isVisible()) {
                startLoading();
            }
        }
    }//GEN-LAST:event_jListFileMouseClicked

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonClose;
    javax.swing.JButton jButtonOpen;
    private javax.swing.JLabel jLabelInfo;
    private javax.swing.JLabel jLabelOpen;
    javax.swing.JList jListFile;
    javax.swing.JProgressBar jProgressBarOpen;
    private javax.swing.JScrollPane jScrollPaneDir;
    private javax.swing.JScrollPane jScrollPaneFile;
    private javax.swing.JSplitPane jSplitPaneDir;
    private javax.swing.JSplitPane jSplitPaneFile;
    javax.swing.JTree jTreeDir;
    // End of variables declaration//GEN-END:variables
    FileSystemView fileSystemView;
    private DefaultTreeModel treeModel;

    /**
     * The invisible root gets one child per file-system root, each filled with its visible
     * subfolders, and then one extra child for the file chooser's default directory. The return
     * value counts all those subfolders plus one for the default folder node. Exceptions are
     * swallowed, so the count reached so far is returned. A failure on the default folder keeps
     * the nodes already added for the roots.
     */
    private int buildTree() {
        int n = 0;
        try {
            final DefaultMutableTreeNode root = new DefaultMutableTreeNode();
            this.treeModel = new DefaultTreeModel(root);
            fileSystemView = FileSystemView.getFileSystemView();
            // Iterate over the file system roots
            for (final File fileSystemRoot : fileSystemView.getRoots()) {
                final DefaultMutableTreeNode node = new DefaultMutableTreeNode(fileSystemRoot);
                root.add(node);
                for (File child : fileSystemView.getFiles(fileSystemRoot, true)) {
                    if (child.isDirectory()) {
                        node.add(new DefaultMutableTreeNode(child));
                        n++;
                    }
                }
            }
            try {
                JFileChooser chooser = new JFileChooser();

                // This local view only supplies the default directory. The subfolder scan below
                // goes through the field, which is why it uses this.fileSystemView.
                FileSystemView fileSystemView = chooser.getFileSystemView();

                String defaultFolder = fileSystemView.getDefaultDirectory().getAbsolutePath();
                File parent = new File(defaultFolder);

                final DefaultMutableTreeNode node = new DefaultMutableTreeNode(parent);
                root.add(node);
                n++;
                // Only the default folder's direct subfolders are added. They do not raise n,
                // because its node stays collapsed and they occupy no rows.
                for (File child : this.fileSystemView.getFiles(parent, true)) {
                    if (child.isDirectory()) {
                        node.add(new DefaultMutableTreeNode(child));
                    }
                }

                while (parent.getParent() != null) {
                    if (!parent.getParent().isEmpty()) {
                        parent = new File(parent.getParent());
                    } else {
                        break;
                    }
                }
            } catch (Exception ex) {
            }
        } catch (Exception ex) {
        }
        return n;
    }

    // Show the directory name, not the full path
    private class FileTreeCellRenderer extends DefaultTreeCellRenderer {

        /**
         * One label is reused for every cell. A tree paints its cells one at a time, so each call
         * overwrites the label's state before it is returned.
         */
        private final JLabel label;
        private final FileSystemView fileSystemView;

        FileTreeCellRenderer() {
            label = new JLabel();
            label.setOpaque(true);
            fileSystemView = FileSystemView.getFileSystemView();
        }

        @Override
        public Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean selected, final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {
            final DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
            final File file = (File) node.getUserObject();
            // Icon and text come from the platform view, such as a drive's label, and the full
            // path is still available as the tooltip.
            label.setIcon(fileSystemView.getSystemIcon(file));
            label.setText(fileSystemView.getSystemDisplayName(file));
            label.setToolTipText(file.getPath());

            // The label is opaque, so both colours must be set on every call. Otherwise a cell
            // painted after a selected one would keep the selection colours. The colours come from
            // the inherited DefaultTreeCellRenderer fields.
            if (selected) {
                label.setBackground(backgroundSelectionColor);
                label.setForeground(textSelectionColor);
            } else {
                label.setBackground(backgroundNonSelectionColor);
                label.setForeground(textNonSelectionColor);
            }

            return label;
        }
    }
    /**
     * Null until the first tree selection. It is read by the click handler and by the loader
     * thread.
     */
    File selectedDir = null;

    /**
     * Reads oName + ".info" as UTF-8 text in one read call. Returns null if the file is missing or
     * an exception escapes, and an empty string if the read fails or the file is empty.
     */
    @SuppressWarnings("ConvertToStringSwitch")
    public String loadInfoData(String oName) {
        String js;
        File file;

        String fileName = oName + ".info";
        try {
            if ((file = new File(fileName)).exists()) {
                js = null;
                // The buffer is sized by the byte length, which for UTF-8 is at least the number
                // of characters. Example: 10 bytes holding two 2-byte characters decode to 8
                // chars, so count is 8.
                char buffer[] = new char[(int) file.length()];
                int count = 0;

                BufferedReader reader = null;

                try {
                    reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF-8"));
                    // For an empty file read returns -1, which the Math.max below turns into an
                    // empty string. If read throws, count stays 0.
                    count = reader.read(buffer);
                } catch (IOException x) {
                } finally {
                    try {
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (IOException x) {
                    }
                }
                // the buffer is sized in bytes, keep only the chars actually read
                js = new String(buffer, 0, Math.max(count, 0));
            } else {
                js = null;
            }
        } catch (Exception x) {
            js = null;
        }
        return js;
    }

    /**
     * Swaps the Open button for the label and progress bar, then loads on a new thread so the
     * dialog stays responsive. On success the dialog disposes itself with data set. On failure
     * data is cleared, a message is shown, and the button comes back.
     */
    private void startLoading() {
        jLabelOpen.setVisible(true);
        jProgressBarOpen.setVisible(true);
        jButtonOpen.setVisible(false);
        new Thread(new Runnable() {

            @Override
            public void run() {

                data = new myDATA();
                // The selected list value is read when the thread runs, so the path is the one
                // selected at that moment.
                if (data.loadData(selectedDir.getAbsoluteFile() + File.separator + jListFile.getSelectedValue())) {
                    dispose();
                } else {

                    data = null;

                    SwingUtilities.invokeLater(
                            new Runnable() {
                                @Override
                                public void run() {

                                    // Runs on the event thread through invokeLater. The message
                                    // and title come from the dialog package's resource bundle,
                                    // and the box is parented to the main window.
                                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("DATA-NOT-OPENED"), ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("OPEN-DATA-ERROR"), JOptionPane.INFORMATION_MESSAGE, new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/bad100.png")));

                                }
                            });
                    jLabelOpen.setVisible(false);
                    jProgressBarOpen.setVisible(false);
                    jButtonOpen.setVisible(true);
                }

            }
        }).start();
    }
}

/**
 * Scrolls a tree to its current selection when the timer fires. The scroll is queued once more
 * with invokeLater, so it runs after events already pending.
 */
class SelectionScroller implements ActionListener {

    private JTree tree;

    public SelectionScroller(JTree jTreeDir) {
        this.tree = jTreeDir;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Ensure the initial selection is visible
        SwingUtilities.invokeLater(
                new Runnable() {
                    @Override
                    public void run() {

                        TreePath selectionPath = tree.getSelectionPath();
                        // JTree ignores a null path here, so with no selection nothing scrolls.
                        tree.scrollPathToVisible(selectionPath);
                    }
                });
    }
}
