/*
 * Shows a Swing progress dialog while a document job runs, mostly for printing, and lets the user
 * cancel it. start() builds a ProgressWindow owned by the window that holds the given component,
 * registers this listener for its status events, and shows it on a separate thread. Each document
 * callback inherited from DefaultDocListener first calls checkIfCancelled, so after a cancel the
 * next event throws back into whatever delivered it; the print callbacks also push messages and a
 * percentage into the window. The dialog reports back through progressReported with status 2
 * (cancel), 3 (close) or 1 (done). totalCount is set by start, read by the print callbacks and
 * reset to -1 by close.
 */
package com.selnorio.common.viewer;

import com.selnorio.common.doc.DefaultDocListener;
import com.selnorio.common.doc.DocEvent;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.utils.AtComponentUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class UIDocListener extends DefaultDocListener implements ProgressStatusListener {

    /**
     * Resolved once when the class loads; cancelText is also the exception message in
     * checkIfCancelled and the string onButtonPressed compares the button's action command
     * against.
     */
    public final static String closeText = AtCommonResource.MESSAGE_RESOURCE.getText("Close");
    public final static String cancelText = AtCommonResource.MESSAGE_RESOURCE.getText("Cancel");

    /**
     * Null until start runs, yet close, cancel and the print callbacks dereference it, so start
     * must come first.
     */
    protected ProgressWindow progressWindow = null;
    /**
     * -1 means no job has started or the window was closed; pagePrinted divides by this value.
     */
    protected int totalCount = -1;

    /**
     * Written when the dialog's button reports a cancel and read by checkIfCancelled from
     * whichever thread delivers document events; volatile makes the write visible across those
     * threads.
     */
    protected volatile boolean cancelled = false;

    public UIDocListener() { }

    
    /**
     * The owner window is found from the component. If it is neither a Frame nor a Dialog, the
     * dialog has no owner and is never modal. Otherwise showAlways is passed as the dialog's
     * modality, while makeModal only preselects the close-when-done box. The cancel flag is reset
     * so a new job does not inherit an earlier cancel.
     */
    public void start( Component c, String title, String msg,
                       boolean showAlways, boolean showDetails,
                       boolean makeModal, int totalCount ) {
        this.totalCount = totalCount;
        cancelled = false;

        Window win = AtComponentUtil.getWindowForComponent(c);
        if ( win instanceof Frame ) {
            this.progressWindow = new ProgressWindow( title, msg,
                                                      (Frame)win, showAlways, showDetails );
        } else if ( win instanceof Dialog ) {
            this.progressWindow = new ProgressWindow( title, msg,
                                                      (Dialog)win, showAlways, showDetails );
        } else {
            this.progressWindow = new ProgressWindow( title, msg,
                                                      (Frame)null, false, showDetails );
        }
        // Registering here lets button presses and the 100 percent completion come back to
        // progressReported.
        progressWindow.addListener( this );
        progressWindow.setCloseWhenDoneSelected(makeModal);
        progressWindow.showAsync();
    }

    public Window getProgressWindow() {
        return this.progressWindow;
    }

    /**
     * Maps the dialog's status codes: 2 sets the cancel flag and closes, 3 only closes, and 1
     * (done) takes no action.
     */
    public void progressReported( ProgressStatusEvent evt ) {
        if ( evt.getStatus() == 2 ) {
            cancel();
        } else if ( evt.getStatus() == 3 ) {
            close();
        } else if ( evt.getStatus() == 1 ) {
        }
    }

    public boolean isCancelled(){
        return cancelled;
    }

    public void cancel(){
        // The flag is set before close so the next document event throws even though the window is
        // already gone.
        cancelled = true;
        close();
    }

    public void close(){
        // Listeners are cleared before dispose, so the dialog cannot report further status back
        // here; this can happen while fireStatus is still looping, and its null check then ends
        // the loop.
        progressWindow.clearListeners();
        progressWindow.dispose();
        totalCount = -1;
    }

    protected void pageRenderedForViewer( DocEvent evt, int page ) {
        checkIfCancelled();
    }

    protected void pageRenderedForThumbnailView( DocEvent evt, int page ) {
        checkIfCancelled();
    }

    protected void pageLoaded( DocEvent evt, int page ) {
        checkIfCancelled();
    }

    protected void pageCount( DocEvent evt, int count ) {
        checkIfCancelled();
    }

    protected void pageConverted( DocEvent evt,  int page ) {
        checkIfCancelled();
    }

    /**
     * The details get the printer line, and a document line only when doc is non-null, using a
     * String as it is or the toString of any other object.
     */
    protected void printStarting( DocEvent evt,  Object doc, String printerName ) {
        checkIfCancelled();
        String printingText = AtCommonResource.MESSAGE_RESOURCE.getText("PRINTING");
        String toText = AtCommonResource.MESSAGE_RESOURCE.getText("to");

        String msg = new StringBuffer().append(printingText)
            .append(" ").append(toText).append(": ").append(printerName).toString();

        String docTitleString = null;
        if ( doc instanceof String ) {
            docTitleString = (String)doc;
        } else if (doc != null) {
            docTitleString = doc.toString();
        }

        progressWindow.appendDetails( msg );
        if( docTitleString != null ) {
            String documentText = AtCommonResource.MESSAGE_RESOURCE.getText("Document");
            progressWindow.appendDetails( new StringBuffer().append(documentText).append(": ").append(docTitleString).toString() );
        }
    }

    protected void printableCalled( DocEvent evt,  int pi ) {
        checkIfCancelled();
    }

    protected void pagePrinted( DocEvent evt,  int pi ) {
        checkIfCancelled();
        String printedText = AtCommonResource.MESSAGE_RESOURCE.getText("PRINTED");
        String pageOfText = AtCommonResource.MESSAGE_RESOURCE.getText("PAGE_OF");
        String totalText = AtCommonResource.MESSAGE_RESOURCE.getText("Total");

        // Truncated percentage, e.g. page 3 of 12 gives 3/12.0*100 = 25 and page 1 of 3 gives 33.
        // With totalCount still -1 the result is negative, and with 0 it is huge; setProgress
        // ignores both.
        int percent = (int)(pi/(double)totalCount*100);

        String msg = new StringBuffer().append(printedText).append(" ").append(pi)
            .append(" ").append(pageOfText).append(" ").append(totalText)
            .append(" ").append(totalCount).append(" (").append(percent).append("%)").toString();
        // When pi equals totalCount this reaches 100 and triggers the dialog's completion
        // handling.
        progressWindow.setProgress(percent);
        progressWindow.setMessage(msg);
    }

    protected void printFinished(  DocEvent evt, Object doc, String printerName  ) {
        checkIfCancelled();
        String printedToText = AtCommonResource.MESSAGE_RESOURCE.getText("Printed_to");
        String totalText = AtCommonResource.MESSAGE_RESOURCE.getText("Total");
        String pagesMsgText = AtCommonResource.MESSAGE_RESOURCE.getText("PAGES_MSG");

        String msg = new StringBuffer().append(printedToText).append(": ").append(printerName)
            .append(" (").append(totalText).append(" ").append(totalCount).append(" ").append(pagesMsgText).append(")").toString();
        progressWindow.appendDetails( msg );
        // Forcing 100 relabels the button Close, fires status 1 and closes the dialog if
        // close-when-done is ticked, even if the last pagePrinted already did so.
        progressWindow.setProgress(100);
    }

    protected void docError( DocEvent evt, Object doc, int code, Object oCode ) {
        checkIfCancelled();
        String printErrorText = AtCommonResource.MESSAGE_RESOURCE.getText("PRINT_ERROR");
        // Document, code and oCode go on separate lines; StringBuffer writes a null value as
        // "null".
        String msg = new StringBuffer().append(printErrorText).append(": ").append(doc).append("\n")
            .append(code).append("\n").append(oCode).toString();

        progressWindow.appendDetails( msg );
    }

    protected void jobFinished( DocEvent evt ) {
        checkIfCancelled();
    }

    /**
     * Every document callback calls this first, so once cancelled no callback touches the window
     * and the unchecked exception, carrying the localized cancel text, propagates to the event's
     * sender.
     */
    protected void checkIfCancelled() {
        if ( cancelled ) {
            throw new RuntimeException(cancelText);
        }
    }

    /**
     * Dialog with a message label, a 0–100 progress bar, a read-only details area, two check boxes
     * and one action button. Most public setters queue their change with invokeLater so callers on
     * other threads do not touch components directly.
     */
    class ProgressWindow extends JDialog {

        private JProgressBar progressBar;
        private JCheckBox closeWhenDone;
        private JCheckBox showDetails;
        private JScrollPane detailsScrollPane;
        private JTextArea detailsArea;
        /**
         * Set to null by clearListeners; after that addListener, removeListener and fireStatus do
         * nothing.
         */
        private Vector listeners = new Vector();
        private String message;
        private JButton actionButton;
        private JLabel messageLabel;

        public ProgressWindow( String title, String msg, Dialog dialog, boolean makeModal, boolean showDetails ) {
            super(dialog, title, makeModal);
            this.message = msg;
            initComponents( dialog, showDetails );
        }

        public ProgressWindow( String title, String msg, Frame frame, boolean makeModal, boolean showDetails ) {
            super( frame, title, makeModal );
            this.message = msg;
            initComponents( frame, showDetails );
        }

        public void clearListeners() {
            if(listeners != null){
                listeners.clear();
                listeners = null;
            }
        }

        public void setButtonEnabled(boolean enabled){
            actionButton.setEnabled(enabled);
        }

        /**
         * Five stacked rows; only the details row has a vertical weight, so extra height goes to
         * the text area. pack replaces the size set just before with the preferred size, and
         * centering happens after pack so it uses the final size.
         */
        private void initComponents(Container parent, boolean showDetails ) {

            messageLabel = new JLabel( message );
            progressBar = new JProgressBar(0,100);
            progressBar.setBorderPainted(true);
            progressBar.setValue(0);
            progressBar.setString(new StringBuffer().append("0").append(AtCommonResource.MESSAGE_RESOURCE.getText("PERCENT")).toString());
            progressBar.setStringPainted(true);

            detailsArea = new JTextArea( 5, 30 );
            detailsArea.setBackground( SystemColor.white );
            detailsArea.setEditable( false );
            detailsScrollPane = new JScrollPane( detailsArea );

            // Starts unchecked; start later sets it from its makeModal argument through
            // setCloseWhenDoneSelected.
            closeWhenDone = new JCheckBox(AtCommonResource.MESSAGE_RESOURCE.getText("CLOSE_WINDOW_WHEN_COMPLETED"), false);
            closeWhenDone.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("CLOSE_WINDOW_WHEN_COMPLETED"));
            this.showDetails =  new JCheckBox(AtCommonResource.MESSAGE_RESOURCE.getText("SHOW_DETAILS"), showDetails);
            this.showDetails.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("SHOW_DETAILS"));

            this.showDetails.addActionListener( new ActionListener() {
                    public void actionPerformed( ActionEvent evt ) {
                        onShowDetailsToggled( evt );
                    }
                });

            // A JButton's action command defaults to its text, so while the label is cancelText a
            // press fires status 2, and after setProgress(100) relabels it Close a press fires
            // status 3.
            actionButton = new JButton(cancelText);
            actionButton.setMnemonic( AtCommonResource.MESSAGE_RESOURCE.getMnemonic("Cancel") );
            actionButton.addActionListener( new ActionListener() {
                    public void actionPerformed( ActionEvent evt ) {
                        onButtonPressed( evt );
                    }
                });

            JPanel checkPanel = new JPanel( new GridBagLayout() );
            checkPanel.add( closeWhenDone, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0 , 0, 5 ), 0, 0 )  );
            checkPanel.add( this.showDetails, new GridBagConstraints(1, 0, 1, 1, 0, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0 ), 0, 0 )  );

            JPanel topPanel = new JPanel( new GridBagLayout() );
            topPanel.add( messageLabel, new GridBagConstraints(0,
                                                               0, 1, 1, 1.0, 0.0,
                                                               GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                                               new Insets(5,5,0,5), 0, 0) );
            topPanel.add( progressBar, new GridBagConstraints(0,
                                                              1, 1, 1, 1.0, 0.000000,
                                                              GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                                              new Insets(5,5,0,5), 0, 0) );
            topPanel.add( detailsScrollPane, new GridBagConstraints(0,
                                                                    2, 1, 1, 1.0, 1.0,
                                                                    GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                                                                    new Insets(5,5,0,5), 0, 0) );
            topPanel.add( checkPanel, new GridBagConstraints(0,
                                                             3, 1, 1, 1.0, 0.000000,
                                                             GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                                             new Insets(5,5,0,5), 0, 0) );
            topPanel.add( actionButton, new GridBagConstraints(0,
                                                               4, 1, 1, 0.000000, 0.000000,
                                                               GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
                                                               new Insets(5,5,5,5), 0, 0) );
            setSize( new Dimension( 500, 280 ) );
            setContentPane( topPanel );
            // The window's own close control does nothing; the user leaves through the action
            // button.
            setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
            pack();
            AtComponentUtil.centerOnContainer( parent, this );
        }

        public void setMessage( final String msg ) {
            SwingUtilities.invokeLater( new Runnable() {
                    public void run() {
                        messageLabel.setText( msg );
                    }
                } );
        }

        public String getMessage() {
            return messageLabel.getText();
        }

        public void addListener( ProgressStatusListener listener ) {
            if( listeners != null && ! listeners.contains( listener ) ) {
                listeners.add( listener );
            }
        }

        public void removeListener( ProgressStatusListener listener ) {
            if( listeners != null ) {
                listeners.remove( listener );
            }
        }

        public void setShowDetails( boolean show ) {
            this.showDetails.setSelected( show );
        }

        /**
         * Hiding or showing the details pane and then repacking lets the dialog shrink or grow to
         * fit.
         */
        void onShowDetailsToggled( ActionEvent evt ) {
            SwingUtilities.invokeLater( new Runnable() {
                    public void run() {
                        if ( !UIDocListener.ProgressWindow.this.showDetails.isSelected() ) {
                            detailsScrollPane.setVisible( false );
                        } else {
                            detailsScrollPane.setVisible( true );
                        }
                        pack();
                    }
                });
        }

        void onButtonPressed( ActionEvent evt ) {
            String command = evt.getActionCommand();
            // The dialog hides before listeners are told, and UIDocListener then disposes it
            // through close.
            setVisible(false);
            // status 2 = cancelled, 3 = closed
            if ( command.equalsIgnoreCase( cancelText ) ) {
                fireStatus( new ProgressStatusEvent(
                                this, 2 ) );
            } else {
                fireStatus( new ProgressStatusEvent(
                                this, 3 ) );
            }
        }

        /**
         * Queued on the Swing thread, so it runs before any progress update queued after it.
         */
        public void setCloseWhenDoneSelected(final boolean disposableOnSuccess){
            SwingUtilities.invokeLater( new Runnable() {
                    public void run() {
                        closeWhenDone.setSelected(disposableOnSuccess);
                    }
                });
        }

        public boolean isCloseWhenDone() {
            return closeWhenDone.isSelected();
        }

        public void setCloseWhenDoneText( final String text,
                                          final char mnemonic ) {
            SwingUtilities.invokeLater( new Runnable() {
                    public void run() {
                        closeWhenDone.setText( text );
                        closeWhenDone.setMnemonic( mnemonic );
                        closeWhenDone.repaint();
                    }
                });
        }

        public void setShowDetailsText( final String text,
                                        final char mnemonic ) {
            SwingUtilities.invokeLater( new Runnable() {
                    public void run() {
                        showDetails.setText( text );
                        showDetails.setMnemonic( mnemonic );
                        showDetails.repaint();
                    }
                });
        }

        private void fireStatus(ProgressStatusEvent evt) {
            // The null check is repeated on every pass because a listener reacting to the event
            // may call clearListeners mid-loop.
            for(int i=0;listeners!=null && i<listeners.size();i++) {
                ((ProgressStatusListener)listeners.get(i)).progressReported( evt );
            }
        }

        public void setButtonText( String text ){
            actionButton.setText( text );
        }

        public void setProgress( final int progress ) {
            SwingUtilities.invokeLater( new Runnable() {
                    public void run() {
                        // Only 1–99 just move the bar; exactly 100 also finishes; 0, negatives and
                        // values above 100 change nothing.
                        if ( progress < 100 && progress > 0 ){
                            progressBar.setValue( progress );
                            progressBar.setString( new StringBuffer().append(progress).append("%").toString() );
                            progressBar.setStringPainted( true );
                        } else if ( progress == 100 ) {
                            progressBar.setValue( progress );
                            progressBar.setString( new StringBuffer().append(progress).append("%").toString() );
                            progressBar.setStringPainted( true );
                            // Relabelling to closeText changes what onButtonPressed sees, so a
                            // later press closes instead of cancelling.
                            actionButton.setText(closeText);
                            actionButton.setEnabled(true);
                            // status 1 = done
                            fireStatus( new ProgressStatusEvent(this, 1) );
                            // Closes automatically only when the box is ticked; otherwise the
                            // dialog waits for the user to press Close.
                            if( closeWhenDone.isSelected() ) {
                                setVisible( false );
                                dispose();
                            }
                        }
                    }
                });
        }

        public void appendDetails( final String msg ) {
            SwingUtilities.invokeLater( new Runnable() {
                    public void run() {
                        detailsArea.append(  new StringBuffer().append(msg).append("\n").toString() );
                        // Moving the caret to the end keeps the scroll pane showing the newest
                        // line.
                        detailsArea.setCaretPosition( detailsArea.getDocument().getLength() );
                    }
                } );
        }

        public void setDetails( final String msg ) {
            SwingUtilities.invokeLater( new Runnable() {
                    public void run() {
                        detailsArea.setText( msg );
                        detailsArea.setCaretPosition( detailsArea.getDocument().getLength() );
                    }
                } );
        }

        /**
         * setVisible(true) blocks on a modal dialog until it is hidden, so calling it on a new
         * thread lets start return to its caller at once.
         */
        public void showAsync() {
            Runnable r = new Runnable() {
                    public void run() {
                        setVisible( true );
                    }
                };
            Thread thread = new Thread( r );
            thread.start();
        }

    }

}
