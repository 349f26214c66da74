/*
 * Builds a start page window holding one panel: an icon on the left and, to its right, a large
 * heading above an info text, all texts taken from the package resource bundle. The constructor
 * creates the labels, fills them, lays them out with GroupLayout and then pins the window so it
 * cannot be closed, dragged, maximized or undocked. writeProperties stores only a version marker.
 */
package org.renvimex.reports.startpage;

import org.openide.awt.Mnemonics;
import org.openide.windows.TopComponent;

/**
 * Start page window; PERSISTENCE_ALWAYS has the window system store it whether it is open or
 * closed. It opens in the editor area at the first start.
 */
@TopComponent.Description(preferredID = "StartPageTopComponent",
persistenceType = TopComponent.PERSISTENCE_ALWAYS)
@TopComponent.Registration(mode = "editor", openAtStartup = true)
public final class StartPageTopComponent extends TopComponent {

    // Variables declaration - do not modify
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabelInfo;
    private javax.swing.JPanel jPanel1;
    // End of variables declaration

    public StartPageTopComponent() {
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabelInfo = new javax.swing.JLabel();


        // The image is looked up on the classpath next to this class, so it must be packaged at
        // that path.
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/reports/startpage/myreports.png")));
        // Mnemonics.setLocalizedText takes an ampersand in the bundle text as the mnemonic marker
        // and strips it from the shown text.
        Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(StartPageTopComponent.class, "StartPageTopComponent.jLabel1.text")); // NOI18N

        // Style 1 is bold; the heading uses a 24 point sans serif face.
        jLabel2.setFont(new java.awt.Font("SansSerif", 1, 24)); // NOI18N
        Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(StartPageTopComponent.class, "StartPageTopComponent.jLabel2.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabelInfo, org.openide.util.NbBundle.getMessage(StartPageTopComponent.class, "StartPageTopComponent.jLabelInfo.text")); // NOI18N

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Horizontally the icon comes first, then an 18 pixel gap, then a column where the info
        // text may shrink to zero width or stretch, while the heading is followed by a gap that
        // prefers 284 pixels and can grow.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelInfo, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addGap(0, 284, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Vertically the heading sits above the info text, while the icon's column ends in a gap
        // that can grow, so the icon stays at the top.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabelInfo))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );

        // The panel fills the whole window in both directions.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

    
        // The name is the tab title, and the tooltip text comes from the HINT key.
        setName(org.openide.util.NbBundle.getMessage(StartPageTopComponent.class, "CTL_StartPageTopComponent"));
        setToolTipText(org.openide.util.NbBundle.getMessage(StartPageTopComponent.class, "HINT_StartPageTopComponent"));
        // These four client properties lock the window in its place in the editor area.
        putClientProperty(TopComponent.PROP_CLOSING_DISABLED, Boolean.TRUE);
        putClientProperty(TopComponent.PROP_DRAGGING_DISABLED, Boolean.TRUE);
  putClientProperty(TopComponent.PROP_MAXIMIZATION_DISABLED, Boolean.TRUE);
  putClientProperty(TopComponent.PROP_UNDOCKING_DISABLED, Boolean.TRUE);
    }

    /**
     * Opening and closing need no extra work, since all setup is done once in the constructor.
     */
    @Override
    public void componentOpened() {
    }

    @Override
    public void componentClosed() {
    }

    void writeProperties(java.util.Properties p) {
        p.setProperty("version", "1.0");
    }

    void readProperties(java.util.Properties p) {
        String version = p.getProperty("version");
    }
}
