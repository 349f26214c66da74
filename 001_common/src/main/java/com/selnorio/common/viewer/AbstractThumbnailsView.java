/*
 * Builds and manages a vertical column of page thumbnails for a document viewer. refreshUI drives
 * the main path: it discards old thumbnails and loads one per page through a subclass-supplied
 * printer into the shared thumbnails list. It then stacks them in groups inside a ThumbnailsPanel,
 * and finally marks the displayed page as selected and scrolls it to the middle of the scroller. A
 * mouse click is matched to a thumbnail by its bounds, reported to the viewer's listeners, which
 * may veto it, and then shown as the current page. Listeners on a CustomScrollPane pause thumbnail
 * loading while the scroll control is held, and can drop the images of thumbnails left outside the
 * viewport.
 */
package com.selnorio.common.viewer;

import com.selnorio.common.doc.DocConstants;
import com.selnorio.common.exception.AtUserActionVetoException;
import com.selnorio.common.object.PasswordProvider;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.print.AbstractPrinter;
import com.selnorio.common.swing.CustomScrollPane;
import com.selnorio.common.utils.AtComponentUtil;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.CursorUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.print.Pageable;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Subclasses supply the printer, password provider and license setup that loadThumbnails needs,
 * and may override createThumbnailView to use their own thumbnail component.
 */
public abstract class AbstractThumbnailsView extends JPanel {
    /**
     * Provides the pages, the thumbnails scroller, the displayed page index and the listeners that
     * clicks are reported to.
     */
    protected AbstractDocumentViewer viewer;
    

    public AbstractDocumentViewer getViewer() {
        return viewer;
    }

    /**
     * Index i holds the thumbnail for page i as loaded by loadThumbnails, so list positions double
     * as page indexes in selection and click handling.
     */
    protected final Vector<ThumbnailView> thumbnails = new Vector<ThumbnailView>();
    protected JComponent nailViewer = this;

    /**
     * Created lazily and kept after disabling, so the same instance can be removed from the scroll
     * pane later.
     */
    protected MouseListener loadListener;
    /**
     * Replaced by each createView call and placed on the root pane by the ThumbnailsPanel the
     * first time that panel is shown, resized or moved.
     */
    protected GlassPane glassPane;
    
 // set page loading enabled to true or false
    protected void setPageLoadingEnabled(boolean enabled) {
       // Forwards the flag to every current thumbnail; thumbnails created later are not affected.
       for(int i=0; i< thumbnails.size(); i++) {
           thumbnails.get(i).setThumbnailLoadingEnabled(enabled);
       }
       this.repaint();
    }

    
    public GlassPane getGlassPane() {
        return glassPane;
    }
    /**
     * The viewer's thumbnails scroller is read here, so the viewer must already have it when this
     * view is constructed.
     */
    public AbstractThumbnailsView (AbstractDocumentViewer viewer) {
        this.viewer = viewer;
        this.setLayout(new BorderLayout(0, 0));
        this.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                grabFocus();
            }
            public void mouseClicked(MouseEvent evt) {
                // The wait cursor covers all of the viewer's panes while the click is processed on
                // the event thread, and is then reset to the default.
                CursorUtil.setCursorToAllPanes(AbstractThumbnailsView.this.viewer, CursorUtil.WAIT_CURSOR);
                handleMouseClick(evt);
                CursorUtil.setCursorToAllPanes(AbstractThumbnailsView.this.viewer, CursorUtil.DEFAULT_CURSOR);
            }
        });
       
        // Suspends thumbnail loading while the scroll control is pressed and resumes it on
        // release; it is only attached when the scroller is a CustomScrollPane.
        MouseAdapter scrollListener = new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                setThumbnailLoadingEnabled(false);
            }
            public void mouseReleased(MouseEvent evt) {
                setThumbnailLoadingEnabled(true);
            }

               
        };
        
        JScrollPane sc = this.viewer.getThumbnailsScroller();
        if(sc instanceof CustomScrollPane) {
            ((CustomScrollPane)sc).addScrollChangeListener(scrollListener);
        }
       
    }
    /**
     * The three hooks are called by loadThumbnails in this order: password provider, printer, then
     * setLicenseKey before the pageable is requested.
     */
    protected abstract AbstractPrinter createDocumentPrinter();
    protected abstract PasswordProvider createPasswordProvider();
    protected abstract void setLicenseKey();

    /**
     * Cleans every thumbnail and empties the list, then removes all children, including any
     * ThumbnailsPanel added by an earlier createView.
     */
    private void clearThumbnails() {
        disposeThumbnails();
        this.removeAll();

    }

    /**
     * Sets auto page loading on scrolling enabled or disabled. By default it is set to false that means that pages are loaded as soon as they become visible on the scrolling pane screen.
     * If set to true pages are loaded when scrolling stops.
     * If the thumbnailsScroller of this viewer is not instance of CustomScrollPane this method has no effect.
     * 
     * @param enabled  If set to true page loading on scrolling will be enabled.	
     */      
    public void setAutoPageLoadingOnScrollingEnabled(boolean enabled) {
        JScrollPane sc = getViewer().getThumbnailsScroller();
        if(!(sc instanceof CustomScrollPane)) {
            return;        
        }
        CustomScrollPane cs = (CustomScrollPane)sc;
        if(enabled) {
            if(loadListener == null) {
                loadListener = new MouseAdapter() {
                    public void mousePressed(MouseEvent evt) {
                        setPageLoadingEnabled(false);
                    }
                    public void mouseReleased(MouseEvent evt) {
                        setPageLoadingEnabled(true);
                        // Deferred so that unloading runs after the events already queued,
                        // including the final scroll position, have been handled.
                        SwingUtilities.invokeLater(new Runnable() {
                           public void run() {
                            updateControls();
                          }
                        });
                    }
                    
               };
            } else {
                // Removing before re-adding stops a repeated call with true from registering the
                // same listener twice.
                cs.removeScrollChangeListener(loadListener);
            }
            cs.addScrollChangeListener(loadListener);
        } else {
            // Disabling only detaches the listener; the instance is kept for a later enable.
            if(loadListener != null) {
                cs.removeScrollChangeListener(loadListener);
            }
        
        }
    
    }                                                                        
    
   public void refreshUI() {
       // Order matters: loadThumbnails appends to the list, so it must be cleared first.
       // createView adds the new list, which is then laid out, and the selection needs that layout
       // because it reads thumbnail bounds.
       clearThumbnails();
       loadThumbnails();
       createView();
       viewer.getThumbnailsScroller().validate();
       // If the displayed page index is outside the list, nothing is selected and the view is only
       // revalidated and repainted.
       setThumbnailSelectionIndex(viewer.getDisplayedPageIndex());
       
   }
   
    
    // set thumbnail loading enabled to true or false
   protected void setThumbnailLoadingEnabled(boolean enabled) {
      for(int i=0; i< thumbnails.size(); i++) {
          thumbnails.get(i).setThumbnailLoadingEnabled(enabled);
      }
      repaint();
   }

/**
 * Filled on first use by toRootPoint through loadClass and reused afterwards.
 */
static Class jRootPaneClass;

/**
 * Converts the event point from its source component to the coordinates of the nearest enclosing
 * JRootPane.
 */
private Point toRootPoint(MouseEvent e) {
	Point p = e.getPoint();
	Component orig = e.getComponent();
	Point newP = SwingUtilities.convertPoint(orig, p, (JRootPane) AtComponentUtil
                .getParentForComponent(
                        orig,
                        (jRootPaneClass == null ? (jRootPaneClass = AbstractThumbnailsView.loadClass("javax.swing.JRootPane")) : jRootPaneClass)));
	return newP;
}

private MouseEvent convertEvent(MouseEvent evt) {

	Point p = toRootPoint(evt);
	// Builds a copy with the same source, id, time, modifiers, click count and popup flag, but
	// with root-pane coordinates.
	return new MouseEvent(evt.getComponent(), evt.getID(), evt.getWhen(),
			evt.getModifiers(), p.x, p.y, evt.getClickCount(), evt
					.isPopupTrigger());
}

    private void disposeThumbnails() {
        for (int i = 0; i < thumbnails.size(); i++) {
            ThumbnailView ipv = thumbnails.get(i);
            ipv.clean();
        }
        thumbnails.clear();
    }
    private void loadThumbnails() {
		// With no pages the list stays empty, and createView then adds no panel.
		if(viewer.getPages() == null || viewer.getPages().length <= 0) {
			return;
		}
    	try {
	        PasswordProvider passProvider;
	
	        passProvider = createPasswordProvider();
	        
	        AbstractPrinter prn = createDocumentPrinter();
	
	        prn.setPasswordProvider(passProvider);
	        
	        Object dataToPrint = viewer.getDocumentSource();
	
	        setLicenseKey();
	        
	        // Raw bytes held by the viewer's document printer take precedence over the viewer's
	        // document source.
	        byte[] data = viewer.getDocPrinter().getData();
	        
	        if(data != null) {
	        	dataToPrint = data;
	        }
	        
	        Pageable doc = prn.getPageable(dataToPrint);
	        // An empty pageable or a printer error becomes an exception that the catch below
	        // absorbs, leaving the list empty.
	        if(doc == null || doc.getNumberOfPages() == 0 || prn.hasError()) {
	            String errMsg = prn.getErrorMessage();
	            throw new RuntimeException(errMsg);
	        }
	       
	        for (int i = 0; doc != null && i < doc.getNumberOfPages(); i++) {
	            // Each printable is cast to AbstractPage and tagged as rendered for thumbnails; a
	            // failed cast ends the loop through the catch.
	            AbstractPage page = (AbstractPage)doc.getPrintable(i);
	            page.setRenderingReason(DocConstants.PAGE_RENDERING_REASON_THUMBNAIL_LOADING);
	            
	            ThumbnailData data1 = new ThumbnailData(page, i);
	            // The thumbnail of the currently displayed page starts out selected.
	            if (i == viewer.getDisplayedPageIndex()) {
	                data1.selected = true;
	            }
	            ThumbnailView v = createThumbnailView(data1, viewer);
	            thumbnails
	             .add(v);
	
	        }
        } catch (Throwable exc) {
            // loading failures are ignored; thumbnails added so far are kept
        }
    }
    
    /**
     * Creates instance of ThumbnailView class that is used as a thumbnail page for each page of the document.
     */      
    public ThumbnailView createThumbnailView(ThumbnailData data, AbstractDocumentViewer viewer) {
        return new ThumbnailView(data, viewer);
    }

    void createView() {
    	// The glass pane is replaced even when there are no thumbnails, so getGlassPane returns a
    	// fresh instance after every call.
    	glassPane = new GlassPane();
            if (thumbnails == null || thumbnails.size() <= 0)
                return;
            ThumbnailsPanel p = new ThumbnailsPanel(new GridBagLayout());
            
            // thumbnails are placed in groups of pgN per PagesGroupPane
            int pgN = 512;
            PagesGroupPane gp = new PagesGroupPane(new GridBagLayout());
            int c = 0;
            int g = 0;
            // Each thumbnail goes to row c-1 of the current group, and groups go to row g of the
            // panel. For example, 1030 thumbnails give groups of 512, 512 and 6 in rows 0, 1 and
            // 2.
            for (int x = 0; thumbnails != null && x < thumbnails.size(); x++) {
                    Component comp = thumbnails.get(x);
                    c++;

                    gp.add(comp, new GridBagConstraints(0, c - 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
                    // A full group is added at once and c is reset to 0, so the check below adds
                    // only a partial trailing group. With exactly 1024 thumbnails, c ends at 0 and
                    // no empty group is added.
                    if (c >= pgN) {
                            p.add(gp, new GridBagConstraints(0, g, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
                            g++;
                            gp = new PagesGroupPane(new GridBagLayout());
                            c = 0;
                    }

            }
            if (c > 0 && c < pgN) {
                    p.add(gp, new GridBagConstraints(0, g, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            }

            

            // Placed at NORTH, so the panel keeps its preferred height at the top instead of being
            // stretched.
            this.add(p, BorderLayout.NORTH);
    		
    }

    /**
     * Empty hook that subclasses may override.
     */      
    protected void scrollFromPagesViewScroll()  {
    	
    }
    


    /**
     * Out-of-range indexes change no selection and do no scrolling.
     */
    public void setThumbnailSelectionIndex(int idx) {
        if (idx >= 0 && idx < thumbnails.size()) {

            unselectAll();
            ThumbnailView aipv = thumbnails.get(idx);

            aipv.getData().selected = true;
            Rectangle r = getThumbnailBounds(idx);
            JScrollPane scrl = viewer.getThumbnailsScroller();
            Rectangle vr = scrl.getViewport().getViewRect();
            Dimension d = scrl.getViewport().getViewSize();
            // scroll to position of the thumbnail
            Point p = new Point(r.x, r.y);
            // set the y scroll position of the scrollpane
                p.y -= vr.height/2;
            // Centers the thumbnail vertically. For example, r.y=1000, r.height=200 and a 600-high
            // viewport give 1000-300+100=800.
            p.y += r.height/2;

            // Clamps to the ends of the view. r.y=100 gives -100, which becomes 0. With a
            // 5000-high view, r.y=4800 gives 4600, and since 4600+600>5000 it becomes 4400.
            if(p.y < 0) {
                p.y = 0;
            }
            if(p.y + vr.height > d.height) {
                p.y = d.height - vr.height;
            }
            

             scrl.getViewport().setViewPosition(p);
            // Deferred so that visibility is measured after the viewport has moved to the new
            // position.
            SwingUtilities.invokeLater(new Runnable() {
                 public void run() {
                     unloadInvisiblePages();
                 }
            });

        }
        this.revalidate();
        this.repaint();

    }

    
    /**
     * The click point is in this panel's coordinates, which is what getThumbnailBounds returns;
     * the first thumbnail containing it wins.
     */
    void handleMouseClick(MouseEvent evt) {
        if (thumbnails == null)
            return;

        Point pt = evt.getPoint();
        int selIdx = -1;
        ThumbnailView selectedThumb = null;
        for (int idx = 0; thumbnails != null && idx < thumbnails.size(); idx++) {
            ThumbnailView aipv = thumbnails.get(idx);
            Rectangle rt = getThumbnailBounds(idx);

            if (rt.contains(pt)) {
                selIdx = idx;
                selectedThumb = aipv;

                break;
            }
        }
        if(selectedThumb != null) {
            try {
                ThumbnailData data = selectedThumb.getData();
                // The thumbnail's ThumbnailData is the event source. A listener throwing
                // AtUserActionVetoException cancels the click and leaves the selection and page
                // unchanged.
                ActionEvent ev = new ActionEvent(data, ActionEvent.ACTION_PERFORMED, "THUMBNAIL_SELECTION_CMD");
                this.viewer.notifyViewerControlActionListeners(ev);
            } catch(AtUserActionVetoException usex) {
                AtDebug.debug("User action is vetowed by: "+usex.getClass().getName());
                return;
            }
            
        }
        if (selIdx >= 0) {
            // switch selection
            unselectAll();
            AtDebug.debug("selecting " + selIdx);
            thumbnails.get(selIdx).getData().selected = true;
            // The list index is passed as the page index, which holds because loadThumbnails
            // stores page i at index i.
            viewer.showPageIndex(selIdx);
            
        }
        this.revalidate();
        this.repaint();
    }

   
    /**
     * Clears only the flags and does not repaint; callers revalidate and repaint afterwards.
     */
    public void unselectAll() {
        for (int idx = 0; thumbnails != null && idx < thumbnails.size(); idx++) {
            ThumbnailView aipv = thumbnails.get(idx);
            aipv.getData().selected = false;

        }
    }

    /**
     * createView places thumbnails inside PagesGroupPanes, so the group's offset is added to give
     * panel coordinates. For example, a group at y=10240 with the thumbnail at y=300 inside it
     * gives y=10540.
     */
    public Rectangle getThumbnailBounds(int idx) {
        
        ThumbnailView aipv = thumbnails.get(idx);
        Component c = aipv.getParent();
        if(c instanceof PagesGroupPane) {
            Rectangle tr = c.getBounds();
            Rectangle r2 = aipv.getBounds();
            return new Rectangle(tr.x + r2.x, tr.y + r2.y, r2.width, r2.height);
        } else {
            return aipv.getBounds();
        }
        
    }

    
    /**
     * Returns the ThumbnailView object that displays page with provided pageIndex.
     * 
     * @param pageIndex  pageIndex is 0 based pageIndex of the wanted thumbnail view.
     */  
    public ThumbnailView getThumbnailView(int pageIndex) {
        // Matches on the page index stored in each thumbnail's data rather than on list position,
        // and returns null when none matches.
        for (int idx = 0; thumbnails != null && idx < thumbnails.size(); idx++) {
            ThumbnailView aipv = thumbnails.get(idx);
            if(aipv.getData().getPageIndex() == pageIndex) {
                return aipv;
            }
        
        }
        return null;
        
    }
    
    
    
    

    protected void updateControls() {
        unloadInvisiblePages();

    }

    /**
     * Collects thumbnails that intersect the viewport's view rectangle, which is in the view's
     * coordinates.
     */
    protected ThumbnailView[] getVisibleThumbnails() {
        ArrayList<ThumbnailView> vissibleComps = new ArrayList<ThumbnailView>();
        JScrollPane pane = getViewer().getThumbnailsScroller();
        Component viewedComp = pane.getViewport().getView();
        Rectangle cr = pane.getViewport().getVisibleRect();
        Rectangle vr = pane.getViewport().getViewRect();
        Dimension sdim = pane.getViewport().getViewSize();

        int countVissible = 0;
        int countInvissible = 0;
        for (int i = 0; i < thumbnails.size(); i++) {
            if(i >= 511) {
                int jk = 10;
                jk++;
            }
            ThumbnailView ipv = thumbnails.get(i);
            Rectangle pgb = this.getAbsoluteBounds(ipv);
            // Shrinking by 4 pixels on each side means a thumbnail that overlaps the view by 4
            // pixels or less is not counted as visible.
            pgb.grow(-4, -4);
            if (vr.intersects(pgb)) {
                vissibleComps.add(ipv);
                countVissible++;

            } else {
                // Because thumbnails are stacked in order, the scan stops at the first hidden
                // thumbnail after a visible run. If pages 10 to 14 are visible, the loop ends at
                // 15.
                if (countVissible > 0) {
                    countInvissible++;
                }
            }
            if (countVissible > 0 && countInvissible > 0) {
                break;
            }
        }

        ThumbnailView[] ret = new ThumbnailView[vissibleComps.size()];

        for (int i = 0; i < vissibleComps.size(); i++) {
            ret[i] = vissibleComps.get(i);
        }
        return ret;
    }

    protected ThumbnailView[] getInvisibleThumbnails() {
        ThumbnailView[] vissComp = getVisibleThumbnails();
        // Works on a copy so that the removals do not change the shared list; the result keeps
        // page order.
        Vector<ThumbnailView> tmb = (Vector<ThumbnailView>)thumbnails.clone();

        for (int i = 0; vissComp != null && i < vissComp.length; i++) {
            tmb.remove(vissComp[i]);
        }
        ThumbnailView[] ret = new ThumbnailView[tmb.size()];
        for (int i = 0; i < tmb.size(); i++) {
            ret[i] = tmb.get(i);
        }
        return ret;
    }
    /**
     * Drops the image of every thumbnail, visible or not.
     */
    protected void unloadAllThumbnails() {
        for (int i = 0; i < thumbnails.size(); i++) {
            thumbnails.get(i).setThumbnailImage(null);
        }
    }
    

    /**
     * Drops the image of each thumbnail outside the current viewport, leaving visible ones
     * untouched.
     */
    protected void unloadInvisiblePages() {
         ThumbnailView[] mm = getInvisibleThumbnails();
         for (int j = 0; mm != null && j < mm.length; j++) {
             mm[j].setThumbnailImage(null);
         }

     }
    
    /**
     * Installed over the window's root pane by ThumbnailsPanel.
     */
    protected class GlassPane extends JComponent {
        
        Rectangle bounds = null;
        public Rectangle selectionBounds = null;
        final ArrayList<Shape> shapes = new ArrayList<Shape>();
        
        public GlassPane() {
        }
        
        /**
         * The event point is tested unchanged, so the event must already be in this pane's
         * coordinates; null shapes are skipped.
         */
        public boolean hitsShape(MouseEvent evt) {
            Point ptSc = evt.getPoint();
            
            for (int i = 0; i < shapes.size(); i++) {
                Shape s = shapes.get(i);
                if (s != null && s.contains(ptSc)) {
                    return true;
                }
            }
            return false;
        }
        
        
        int counter = 0;
        private Point mousePoint;
        
        /**
         * Only stores the point; nothing in this class reads it.
         */
        public void setMousePoint(Point p) {
            this.mousePoint = p;
            
        }
        
        public void handleMouse(MouseEvent evt) {}
                
                protected void paintComponent(Graphics g) {
                    super.paintComponent(g);
                    Graphics2D g2d = (Graphics2D)g;
                    if(selectionBounds != null) {
                        g2d.setColor(SystemColor.red);
                    }
                }
                

            }
        /**
         * Filled on first use by getAbsoluteBounds through loadClass.
         */
        static Class pagesGroupPaneClass;
        /**
         * Adds the offset of the nearest PagesGroupPane ancestor to the component's bounds, or
         * returns its own bounds when there is no such ancestor.
         */
        protected Rectangle getAbsoluteBounds(Component c) {
                PagesGroupPane pp = (PagesGroupPane) AtComponentUtil.getParentForComponent(c, (pagesGroupPaneClass == null ? (pagesGroupPaneClass = AbstractThumbnailsView.loadClass("com.selnorio.common.viewer.PagesGroupPane")) : pagesGroupPaneClass), true);
                Rectangle r = null;
                if (pp != null) {
                    r = pp.getBounds();
                }
                Rectangle pgb = c.getBounds();
                if (r == null) {
                        return pgb;
                }
                int x = r.x + pgb.x;
                int y = r.y + pgb.y;
                return new Rectangle(x, y, pgb.width, pgb.height);
        }

        protected class ThumbnailsPanel extends JPanel {
        	
        	/**
        	 * Makes sure the glass pane is installed only once per panel; each createView builds a
        	 * new panel, so each new glass pane gets installed too.
        	 */
        	boolean glassPaneInstalled = false;
        	
            public ThumbnailsPanel(LayoutManager lm) {
                super(lm);
                this.addComponentListener(new ComponentAdapter() {
                	
                	
                	
                   public void componentShown(ComponentEvent e) {
                       installGlassPane(e);
                   }
                
                   public void componentResized(ComponentEvent e) {
                    	installGlassPane(e);
                   }

                   public void componentMoved(ComponentEvent e) {
                       installGlassPane(e);
                   }

                   public void componentHidden(ComponentEvent e) {
                   }
                   
                   // Needs the panel to be inside a root pane when the event fires. The window is
                   // invalidated and validated so that its layout takes the new glass pane into
                   // account.
                   private void installGlassPane(ComponentEvent e) {
                	   if(!glassPaneInstalled) {
                		   Window w = AtComponentUtil
                           .getWindowForComponent(viewer);
               		
                   getRootPane().setGlassPane(glassPane);
                   glassPane.setVisible(true);

                   w.invalidate();
                   w.validate();
                   glassPaneInstalled = true;
                	   }
                       
                   }
               });
            }
        }
        
/**
 * A missing class is wrapped as a NoClassDefFoundError with the original exception as its cause,
 * and any throwable is passed on through rethrow.
 */
static Class loadClass(String paramString) {
	try {
		try {
			return Class.forName(paramString);
		} catch (ClassNotFoundException localClassNotFoundException) {
			throw new NoClassDefFoundError().initCause(localClassNotFoundException);
		}
	} catch (Throwable localThrowable) {
		throw rethrow(localThrowable);
	}
}

/**
 * The cast to T is erased at run time, so any Throwable, checked or not, leaves the method without
 * a throws clause; the declared return value is never produced.
 */
private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws
		T {
	throw (T) t;
}
  
        

}
