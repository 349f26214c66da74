/*
 * Hosts the report preview pane in its own top-level window. Each constructor hands the pages and
 * printer to the pane, creates a frame with the given title and the small icon, then calls
 * initWindow, which places the pane in the centre of the content pane and sizes the frame to the
 * default view size. setVisible and show act on the frame instead of the pane.
 */
package com.selnorio.common.report;

import com.selnorio.common.report.page.AbstractReportPage;
import com.selnorio.common.report.printer.AbstractReportPrinter;
import com.selnorio.common.resource.AtImageList;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

public class AtPreviewFrame extends ReportPreviewPane{
	  protected Component owner;
   
      private JFrame frame;
      public JFrame getFrame() {
        return frame;
      }
      
	  public AtPreviewFrame(AbstractReportPage[] pages,String title, AbstractReportPrinter printer) {
		super(pages, printer);
		frame =  new JFrame(title);
		frame.setIconImage(AtImageList.IMAGE_LIST.SELNORIO_ICON_SMALL.getImage());
		initWindow();
	  }
		
	  public AtPreviewFrame(Component owner, AbstractReportPage[] pages, String title, AbstractReportPrinter printer) {
		super(pages, printer);
	    this.owner = owner;
		frame =  new JFrame(title);
		frame.setIconImage(AtImageList.IMAGE_LIST.SELNORIO_ICON_SMALL.getImage());
		initWindow();
	  }
		
		
	protected void initWindow() {

		Container container = frame.getContentPane();
		container.setLayout(new BorderLayout(0, 0));
		container.add(this, BorderLayout.CENTER);

		Dimension d = getDefaultViewSize();

		frame.setSize(d);

		// The frame does not close by itself; the listener below runs destroy on the pane first,
		// then hides and disposes the frame.
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				AtPreviewFrame.this.destroy();
		        frame.setVisible(false);
                frame.dispose();
			}
		});
	}

	public void setVisible(boolean flag)
	{
		frame.setVisible(flag);
		return;
	}

	public void show()
	{
		frame.show();
		return;
	}
}
