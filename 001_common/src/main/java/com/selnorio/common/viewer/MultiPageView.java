package com.selnorio.common.viewer;

import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.swing.CustomScrollPane;
import com.selnorio.common.utils.AtComponentUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public abstract class MultiPageView extends JPanel {

	protected AbstractDocumentViewer docViewer;
	/**
	 * In multi-page mode, element i is the view of page i. In single page mode it holds one view.
	 */
	protected final Vector pageViews = new Vector();
	protected MouseListener loadListener;
	protected MouseMotionAdapter dragListener;
	protected Insets margins = null;
	protected boolean drawBorder = true;
	protected boolean antiAliased = true;


	/** The current viewport position */
	Point lastViewPos = null;


	/** The current ratio of the viewport position to the total area of the viewport */
	double lastViewPosFactor = -1;

	/** Cached class of the pages group pane */
	static Class pagesGroupPaneClass;



	/**
	 * Default constructor
	 *
	 * @param docViewViewer
	 *            document viewer
	 */
	public MultiPageView(AbstractDocumentViewer docViewViewer) {
		docViewer = docViewViewer;
	}

	/**
	 * Enable or disable loading of pages while the pages scroller is scrolled.
	 *
	 * @param enable
	 *            true to enable automatic page loading on scrolling
	 */
	public void setAutoPageLoadingOnScrollingEnabled(boolean enable) {
		JScrollPane sp = docViewer.getPagesScroller();
		if (!(sp instanceof CustomScrollPane)) {
			return;
		}
		CustomScrollPane csp = (CustomScrollPane) sp;
		if (enable) {
			if (loadListener == null) {
				// While the scroll control is pressed, page and thumbnail loading are paused. They
				// resume on release.
				loadListener = new MouseAdapter() {
					public void mousePressed(MouseEvent e) {
						// disable loading on pressed
						setPageLoadingEnabled(false);

						AbstractThumbnailsView thumbnailsView = docViewer
								.getThumbnailsView();
						if (thumbnailsView != null) {
							thumbnailsView.setThumbnailLoadingEnabled(false);
						}
					}

					public void mouseReleased(MouseEvent e) {
						// enable loading on release
						setPageLoadingEnabled(true);

						// Deferred so the selection and unloading update runs after the pending
						// events and sees the final scroll position.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								updateControls();

								AbstractThumbnailsView thumbnailsView = docViewer
										.getThumbnailsView();
								if (null != thumbnailsView) {
									thumbnailsView
											.setThumbnailLoadingEnabled(true);
								}
							}
						});
					}
				};
			} else {
				// The existing listener is removed before it is re-added below, so repeated
				// enabling never registers it twice.
				csp.removeScrollChangeListener(loadListener);
			}
			if (dragListener == null) {
				// Dragging the vertical bar updates the selection continuously, deferred to a
				// later event.
				dragListener = new MouseMotionAdapter() {
					public void mouseDragged(MouseEvent e) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								updateControls();
							}
						});
					}
				};
			} else {
				// Same for the drag listener, which keeps at most one registration.
				csp.getVerticalScrollBar().removeMouseMotionListener(
						dragListener);
			}

			csp.addScrollChangeListener(loadListener);
			csp.getVerticalScrollBar().addMouseMotionListener(dragListener);
		} else {
			if (loadListener != null) {
				csp.removeScrollChangeListener(loadListener);
			}
			if (dragListener != null) {
				csp.getVerticalScrollBar().removeMouseMotionListener(
						dragListener);
			}
		}
	}

	protected void setPageLoadingEnabled(boolean enable) {
		int count = pageViews.size();
		for (int i = 0; i < count; i++) {
			AbstractPageView v = (AbstractPageView) pageViews
					.get(i);
			v.setPageLoadingEnabled(enable);
		}

		repaint();
	}

	public void clean() {
		for (int i = 0; i < pageViews.size(); i++) {
			AbstractPageView v = (AbstractPageView) pageViews
					.get(i);
			// Each view is cleaned before the list is cleared and components are removed.
			v.clean();
		}
		pageViews.clear();
		removeAll();
		validate();
	}

	public void refreshUI(boolean isSinglePage) {
		// A null or empty page array leaves the current views untouched.
		if (docViewer.getPages() == null || docViewer.getPages().length <= 0) {
			return;
		}
		pageViews.removeAllElements();
		JPanel viewPane = new JPanel(new GridBagLayout());
		viewPane.setBackground(getBackground());
		PagesGroupPane groupPane = new PagesGroupPane(new GridBagLayout());
		groupPane.setBackground(getBackground());
		int groupIndex = 0;
		int groupCount = 0;
		AbstractPage[] pages = docViewer.getPages();
		int cnt = pages.length;
		// Single page mode builds just one view, at index 0, so pageViews indexes no longer match
		// page indexes.
		if (isSinglePage) {
			cnt = 1;
		}
		for (int pageIndex = 0; pages != null && pageIndex < cnt; pageIndex++) {
			groupCount++;
			AbstractPageView pageView = createPageView(this, pageIndex,
					isSinglePage);

			if (margins != null) {
				pageView.setMargins(margins);
			}
			pageView.setDrawPageBorder(drawBorder);
			pageView.setBackground(this.getBackground());
			pageView.setAntiAliased(antiAliased);
			pageViews.add(pageView);
			// add page into the group
			groupPane.add(pageView, new GridBagConstraints(0, groupCount - 1,
					1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

			// if number of pages hit limit, add group into the view
			if (groupCount >= 512) {
				viewPane.add(groupPane, new GridBagConstraints(0, groupIndex, 1,
						1, 0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				groupIndex++;
				groupPane = new PagesGroupPane(new GridBagLayout());
				groupPane.setBackground(this.getBackground());
				groupCount = 0;
			}
		}
		// add the last group to the panel if it has pages
		if (groupCount > 0 && groupCount < 512) {
			viewPane.add(groupPane, new GridBagConstraints(0, groupIndex, 1, 1,
					0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		}
		// NORTH gives the pages their preferred height at the top rather than stretching them.
		setLayout(new BorderLayout(0, 0));
		add(viewPane, BorderLayout.NORTH);
		validate();
	}

	/**
	 * Create a new AbstractPageView for one page.
	 * 
	 * @param view
	 *            the MultiPageView to which the AbstractPageView belongs to
	 * @param pageIndex
	 *            index of the page in rendered collection
	 * @param isSinglePageVisible
	 *            true if page is visible in single page mode
	 * @return view for the page
	 */
	public abstract AbstractPageView createPageView(
			MultiPageView view, int pageIndex, boolean isSinglePageVisible);

	/**
	 * Get currently displayed page view.
	 *
	 * @return currently displayed page view
	 */
	public AbstractPageView getDisplayedPageView() {
		AbstractPageView v;
		// Single page mode always answers the sole view, whatever the displayed index is.
		if (this.docViewer.isSinglePageMode() && pageViews.size() > 0) {
			v = (AbstractPageView) pageViews.get(0);
			return v;
		}
		int index = docViewer.getDisplayedPageIndex();
		v = null;
		if (index >= 0) {
			// In multi-page mode, pageViews is indexed by page index. An index at or past the size
			// makes Vector.get throw.
			v = (AbstractPageView) pageViews.get(index);
		}
		return v;
	}

	/**
	 * @return the <code>docViewer</code>
	 */
	public AbstractDocumentViewer getDocViewer() {
		return docViewer;
	}

	/**
	 * @see AbstractPageView#setDrawPageBorder(boolean)
	 */
	public void setDrawPageBorder(boolean drawPageBorder) {
		this.drawBorder = drawPageBorder;
		for (int i = 0; i < pageViews.size(); i++) {
			((AbstractPageView) pageViews.get(i)).setDrawPageBorder(drawPageBorder);
		}
	}

	/**
	 * Set image for current page.
	 * 
	 * @param image
	 *            of the page
	 */
	public void setPageImage(BufferedImage image) {
		// Images can only be replaced in single page mode. Otherwise the call does nothing.
		if (!docViewer.isSinglePageMode()) {
			// only allow in single page mode
			return;
		}
		AbstractPageView pageView = getDisplayedPageView();
		if (null != pageView) {
			pageView.setPageImage(image);
		}
	}

	/**
	 * Get image from current page.
	 * 
	 * @return image of current page
	 */
	public Image getPageImage() {
		AbstractPageView v = getDisplayedPageView();
		if (null != v) {
			return v.getPageImage();
		}
		return null;
	}

	/**
	 * Set zoom of pages.
	 * 
	 * @param zoom
	 *            factor
	 */
	public void setZoom(double zoom) {
		int count = pageViews.size();
		for (int i = 0; i < count; i++) {
			AbstractPageView v = (AbstractPageView) pageViews
					.get(i);
			v.resizeView(false);
			AbstractPage p = v.getPage();
			double oldZoom = p.getZoom();
			p.setZoom(zoom);
			// The cached image is dropped only when the zoom really changes, so the page is
			// rendered again at the new zoom.
			if (oldZoom != zoom) {
				v.setPageImage(null);
			}
		}
	}

	/**
	 * Update the given page data in the view.
	 *
	 * @param page
	 *            page data
	 * @param reLoad
	 *            true if page needs to be reloaded
	 */
	public void setPage(AbstractPage page, boolean reLoad) {
		AbstractPageView pageView = getViewForPageData(page);
		if (pageView == null) {
			return;
		}
		if (reLoad) {
			pageView.setPageImage(null);
		}

		// delegate to view
		if (this.docViewer.isSinglePageMode()) {
			pageView.setPage(page, reLoad);
			pageView.repaint();
		}

		// scroll to show this page
		Rectangle bounds = this.getAbsoluteBounds(pageView);
		try {
			this.docViewer.getPagesScroller().getViewport()
					.setViewPosition(new Point(bounds.x, bounds.y));
		} catch (Throwable t) {
			// ignore
		}
		// unload other pages
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (!docViewer.isSinglePageMode()) {
					unloadInvisiblePages();
				}
			}
		});
	}

	/**
	 * Cache resize changes.
	 */
	protected void cacheResizePreferences() {
		JScrollPane sp = docViewer.getPagesScroller();

		lastViewPos = sp.getViewport().getViewPosition();
		Dimension d = sp.getViewport().getViewSize();
		// Stores the scroll position as a fraction of the view height. For example, y=1500 of 6000
		// gives 0.25.
		lastViewPosFactor = lastViewPos.getY()
				/ d.getHeight();
	}

	/**
	 * Regain resize changes.
	 */
	protected void regainResizePreferences() {
		JScrollPane sp = docViewer.getPagesScroller();
		Dimension d = sp.getViewport().getViewSize();
		// Must run after cacheResizePreferences, since lastViewPos starts null. The fraction is
		// reapplied to the new height, so 0.25 of 3000 gives y=750. x is restored unscaled.
		double newY = (lastViewPosFactor * d.getHeight());
		Point newLoc = new Point((int) lastViewPos.getX(), (int) newY);
		sp.getViewport().setViewPosition(newLoc);
	}

	/**
	 * Update controls in the component on the component like scrolling thumbs
	 * and selecting thumbs. This function also calculates what pages are
	 * visible. If more than one is visible, it will select first one
	 */
	protected void updateControls() {
		// only allow updates in multi-page scrolling mode
		if (docViewer.isSinglePageMode()) {
			// In single page mode there is nothing to unload or reselect.
			return;
		}

		// unload all pages that are not visible
		unloadInvisiblePages();

		// get max visible page
		// if no pages are fully visible, use page with max area visible
		AbstractPageView[] views = getVisiblePages();
		int pageIndex = getBestSelectionIndex(views);
		// -1 means no page is visible, and then nothing is selected or notified.
		if (pageIndex >= 0) {
			AbstractThumbnailsView v = docViewer.getThumbnailsView();
			if (v != null) {
				// All thumbnails are cleared first so that only the new page stays selected.
				v.unselectAll();
				v.updateControls();
			}
			// set thumbnail selected state
			setThumbnailSelected(pageIndex);
			// scroll thumbnails view based on the visible pages
			scrollThumbnailsForVisiblePages(views);

			// notify listeners
			docViewer.pageSelectionChanged(pageIndex);
		}
	}

	/**
	 * Get best page index to select.
	 * 
	 * @param visiblePages
	 *            collection of visible pages
	 * @return best page index to select
	 */
	protected int getBestSelectionIndex(AbstractPageView[] visiblePages) {
		int pageIndex = -1;

		// use fully visible page
		AbstractPageView view = getFirstFullyVisiblePage(visiblePages);
		if (view != null) {
			AbstractPage p = view.getPage();
			pageIndex = p.getPageIndex();
		} else {
			// use page with max area visible
			view = getMaxVisiblePage(visiblePages);
			if (view != null) {
				AbstractPage p = view.getPage();
				pageIndex = p.getPageIndex();
			}
		}
		return pageIndex;
	}

	/**
	 * Scroll the view thumbnails scroller to show selection.
	 * 
	 * @param visiblePages
	 *            collection of visible pages
	 */
	protected void scrollThumbnailsForVisiblePages(
			AbstractPageView[] visiblePages) {
		if (visiblePages == null || visiblePages.length == 0) {
			return;
		}

		AbstractThumbnailsView v = docViewer.getThumbnailsView();
		if (null == v) {
			return;
		}

		// determine range of page that are visible
		int topPageIndex = visiblePages[0].getPage().getPageIndex();
		int bottomPageIndex = visiblePages[visiblePages.length - 1].getPage()
				.getPageIndex();

		// determine location of top page
		int y = 0;
		AbstractThumbnailsView tv = docViewer.getThumbnailsView();
		for (int i = 0; tv != null && i < topPageIndex; i++) {
			// The top page's offset is the sum of the thumbnail heights before it, taking
			// thumbnails as stacked with no gaps. Thumbnails that are not present add nothing.
			ThumbnailView tv2 = tv.getThumbnailView(i);
			if (tv2 != null) {
				Dimension d = tv2.getSize();
				y += d.height;
			}
		}
		int topY = y;

		// determine location of bottom page
		y = topY;
		for (int i = topPageIndex; tv != null && i <= bottomPageIndex; i++) {
			ThumbnailView tv2 = tv.getThumbnailView(i);
			if (tv2 != null) {
				Dimension d = tv2.getSize();
				y += d.height;
			}
		}
		int bottomY = y;

		// assume cursor in the center
		y = topY + (bottomY - topY) / 2;

		// determine how to scroll
		JScrollPane sp = v.getViewer().getThumbnailsScroller();
		Dimension viewSize = sp.getViewport().getViewSize();
		Rectangle rect = sp.getViewport().getViewRect();
		int x = rect.x;
		// Centres the middle of the visible page range in the thumbnail viewport.
		y = y - rect.height / 2;
		int viewY = viewSize.height - y;
		// Near the end, the position is pulled up so the viewport does not run past the view. For
		// example, with a view height of 2000, a viewport of 500 and a centre of 1900, y is 1650
		// and viewY is 350, so y becomes 1500 and the viewport shows 1500–2000.
		if (viewY < rect.height) {
			// not enough room to show next page, so scroll differently
			y -= (rect.height - viewY);
		}
		// Short views or top pages would otherwise give a negative position.
		if (y < 0) {
			y = 0;
		}

		// set scroll position
		sp.getViewport().setViewPosition(new Point(x, y));
	}

	/**
	 * Set selected state for thumbnail.
	 * 
	 * @param pageIndex
	 *            index of the page to select/unselect
	 */
	protected void setThumbnailSelected(int pageIndex) {
		AbstractThumbnailsView v = docViewer.getThumbnailsView();
		if (v == null) {
			return;
		}

		ThumbnailView tv = v.getThumbnailView(pageIndex);
		if (tv == null) {
			return;
		}
		ThumbnailData td = tv.getData();
		if (td != null) {
			td.setSelected(true);
		}
		v.repaint();
	}

	/**
	 * Get collection of invisible pages.
	 * 
	 * @return collection of invisible pages in the view
	 */
	protected AbstractPageView[] getInvisiblePages() {
		AbstractPageView[] visiblePages = getVisiblePages();
		// A clone is used so that removals leave pageViews intact. Vector.remove(Object) drops the
		// first equal element.
		Vector nonVisiblePages = (Vector) pageViews
				.clone();
		for (int i = 0; visiblePages != null && i < visiblePages.length; i++) {
			nonVisiblePages.remove(visiblePages[i]);
		}
		AbstractPageView[] invisiblePages = new AbstractPageView[nonVisiblePages
				.size()];
		for (int i = 0; i < nonVisiblePages.size(); i++) {
			AbstractPageView v = (AbstractPageView) nonVisiblePages
					.get(i);
			invisiblePages[i] = v;
		}
		return invisiblePages;
	}

	/**
	 * Unload all pages in the view.
	 */
	protected void unloadAllPages() {
		int count = pageViews.size();
		for (int i = 0; i < count; i++) {
			AbstractPageView v = (AbstractPageView) pageViews
					.get(i);
			v.setPageImage(null);
		}
	}

	/**
	 * Unload all non visible pages.
	 */
	protected void unloadInvisiblePages() {
		AbstractPageView[] invisiblePages = getInvisiblePages();
		for (int i = 0; invisiblePages != null && i < invisiblePages.length; i++) {
			AbstractPageView v = invisiblePages[i];
			v.setPageImage(null);
		}
	}

	/**
	 * Get first page that is fully visible in the viewport.
	 * 
	 * @param visiblePages
	 *            collection of visible pages
	 * @return first fully visible page
	 */
	protected AbstractPageView getFirstFullyVisiblePage(
			AbstractPageView[] visiblePages) {
		if (visiblePages == null || visiblePages.length == 0) {
			return null;
		}

		JScrollPane sp = this.docViewer.getPagesScroller();
		Component content = sp.getViewport().getView();
		Rectangle clipRect = sp.getViewport().getViewRect();

		// select the first fully visible page
		for (int i = 0; i < visiblePages.length; i++) {
			AbstractPageView pageView = visiblePages[i];
			Rectangle compBounds = getAbsoluteBounds(pageView);
			// Same 4 px inset, so a page counts as fully visible even if its outer border is
			// clipped.
			compBounds.grow(-4, -4);
			if (clipRect.contains(compBounds)) {
				return pageView;
			}
		}

		return null;
	}

	/**
	 * Get a pageview absolute bounds.
	 * 
	 * @param view
	 *            page view
	 * @return bounds of the page view
	 */
	protected Rectangle getAbsoluteBounds(Component view) {
		// The PagesGroupPane class is looked up once and cached in a static field. The result adds
		// only the group pane's offset, so it is expressed in the coordinates of the group pane's
		// parent, not of the viewport view as a whole.
		PagesGroupPane pesListViwer = (PagesGroupPane) AtComponentUtil
				.getParentForComponent(view,
						pagesGroupPaneClass == null ? (pagesGroupPaneClass = classForName("com.selnorio.common.viewer.PagesGroupPane"))
								: pagesGroupPaneClass, true);
		Rectangle pesListViewerbounds = null;
		if (pesListViwer != null) {
			pesListViewerbounds = pesListViwer.getBounds();
		}
		Rectangle bounds = view.getBounds();
		// With no PagesGroupPane ancestor, bounds relative to the immediate parent are returned.
		if (pesListViewerbounds == null) {
			return bounds;
		}

		int x = pesListViewerbounds.x + bounds.x;
		int y = pesListViewerbounds.y + bounds.y;
		Rectangle absoluteBounds = new Rectangle(x, y, bounds.width,
				bounds.height);

		return absoluteBounds;
	}

	/**
	 * Get the page in the visible pages that has most of it showing.
	 * 
	 * @param visiblePages
	 *            collection of visible pages
	 * @return page view that has most of it visible
	 */
	protected AbstractPageView getMaxVisiblePage(AbstractPageView[] visiblePages) {
		if (visiblePages == null || visiblePages.length == 0) {
			return null;
		}

		AbstractPageView maxPageView = null;
		int maxHeight = 0;

		JScrollPane sp = this.docViewer.getPagesScroller();
		Component content = sp.getViewport().getView();
		Rectangle clipRect2 = sp.getViewport().getViewRect();
		for (int i = 0; i < visiblePages.length; i++) {
			AbstractPageView pageView = visiblePages[i];
			Rectangle compBounds = getAbsoluteBounds(pageView);
			compBounds.grow(-4, -4);
			// Only the visible height is compared, and on a tie the earlier page wins.
			Rectangle oRect = clipRect2.intersection(compBounds);
			if (oRect.height > maxHeight) {
				maxHeight = oRect.height;
				maxPageView = pageView;
			}
		}
		return maxPageView;
	}

	/**
	 * Get collection of visible pages. This takes the view scroll position to
	 * determine what the current collection of visible pages are.
	 * 
	 * @return collection of page views that are visible
	 */
	protected AbstractPageView[] getVisiblePages() {
		ArrayList visibles = new ArrayList();

		JScrollPane sp = this.docViewer.getPagesScroller();
		Component content = sp.getViewport().getView();
		Rectangle clipRect = sp.getViewport().getVisibleRect();
		Rectangle clipRect2 = sp.getViewport().getViewRect();
		Dimension viewSize = sp.getViewport().getViewSize();
		boolean found = false;
		boolean notDone = true;
		for (int i = 0; i < pageViews.size(); i++) {
			if (i >= 511) {
				int x = 10;
				x++;
			}

			AbstractPageView pageView = (AbstractPageView) pageViews
					.get(i);
			// check if this is visible
			Rectangle compBounds = getAbsoluteBounds(pageView);
			// Shrinking by 4 px on every side means a page showing only a sliver at the viewport
			// edge is not counted. For example, 600x800 at (0,0) becomes 592x792 at (4,4).
			compBounds.grow(-4, -4);
			// Pages are stacked in one column in page order, so visible pages form one contiguous
			// run. Scanning stops at the first miss after that run, and the result stays in page
			// order.
			if (clipRect2.intersects(compBounds)) {
				visibles.add(pageView);
				found = true;
			} else if (found) {
				// there should only be one block of visibles pages, and once
				// you get a non visible,
				// there are no more visibles. So leave after you found the
				// first one
				notDone = false;
			}
			if (found && !notDone) {
				break;
			}
		}

		AbstractPageView[] array = new AbstractPageView[visibles.size()];
		for (int i = 0; i < visibles.size(); i++) {
			AbstractPageView pageView = (AbstractPageView) visibles
					.get(i);
			array[i] = pageView;
		}
		return array;
	}

	/**
	 * Get view for the given page data.
	 * 
	 * @param page
	 *            page data
	 * @return view that corresponds to the page data
	 */
	protected AbstractPageView getViewForPageData(AbstractPage page) {
		if (this.docViewer.isSinglePageMode()) {
			return getDisplayedPageView();
		}
		// Same indexing rule: the page index must be below pageViews.size().
		return (AbstractPageView) pageViews.get(page
				.getPageIndex());
	}

	/**
	 * Get page size info for a pos.
	 * 
	 * @param pos
	 *            coordinates in the view
	 * @return page size in string form
	 */
	public String getPageSizeInfo(Point pos) {
		AbstractPageView view = getPageViewAt(pos);
		if (view != null) {
			return view.getPageSizeInfo();
		} else {
			return null;
		}
	}

	/**
	 * Get the page view for a position in this container.
	 *
	 * @param pos
	 *            in this container
	 * @return page view containing position
	 */
	public AbstractPageView getPageViewAt(Point pos) {
		for (int i = 0; i < pageViews.size(); i++) {
			AbstractPageView view = (AbstractPageView) pageViews
					.get(i);
			// pos is in this container's coordinates and is converted into each view's
			// coordinates.
			if (view.contains(SwingUtilities.convertPoint(this, pos, view))) {
				return view;
			}
		}
		return null;
	}

	/**
	 * Get the page size information as a tooltip
	 *
	 * @param pos
	 *            coordinates in the view
	 * @return page size in string form
	 */
	public String getPageSizeInfoTooltip(Point pos) {
		AbstractPageView view = getPageViewAt(pos);
		if (view != null) {
			return view.getPageSizeInfoTooltip();
		} else {
			return null;
		}
	}

	/**
	 * @see AbstractPageView#setTooltipEnabled(boolean)
	 */
	public void setTooltipEnabled(boolean flag) {
		int count = pageViews.size();
		for (int i = 0; i < count; i++) {
			AbstractPageView v = (AbstractPageView) pageViews
					.get(i);
			v.setTooltipEnabled(flag);
		}
	}

	/**
	 * @see AbstractPageView#isTooltipEnabled()
	 */
	public boolean isTooltipEnabled() {
		// Tooltips default to enabled when there is no displayed view.
		boolean b = true;

		AbstractPageView v = getDisplayedPageView();
		if (v != null) {
			b = v.isTooltipEnabled();
		}
		return b;
	}

	/**
	 * Set the same margin on all sides of every page.
	 *
	 * @param m
	 *            margin
	 */
	public void setMargin(int m) {
		setMargins(new Insets(m, m, m, m));
	}

	/**
	 * Get the left margin of the displayed page.
	 *
	 * @return left margin, or -1 if there are no margins
	 */
	public int getMargin() {
		// Only the left inset is reported. Unequal insets are not reflected.
		int m = -1;

		Insets insets = getMargins();
		if (insets != null) {
			m = insets.left;
		}
		return m;
	}

	/**
	 * @see AbstractPageView#getMargins()
	 */
	public Insets getMargins() {
		Insets m = null;

		AbstractPageView v = getDisplayedPageView();
		if (v != null) {
			m = v.getMargins();
		}
		return m;
	}

	/**
	 * @see AbstractPageView#setMargins(Insets)
	 */
	public void setMargins(Insets margins) {
		// Null is ignored, so the previous margins stay in effect.
		if (margins == null) {
			return;
		}

		this.margins = margins;

		int count = pageViews.size();
		for (int i = 0; i < count; i++) {
			AbstractPageView v = (AbstractPageView) pageViews
					.get(i);
			v.setMargins(margins);
		}
	}

	/**
	 * @see AbstractPageView#getPageShadowMargin()
	 */
	public int getPageShadowMargin() {
		int m = -1;

		AbstractPageView v = getDisplayedPageView();
		if (v != null) {
			m = v.getPageShadowMargin();
		}
		return m;
	}

	/**
	 * @see AbstractPageView#setPageShadowMargin(int)
	 */
	public void setPageShadowMargin(int margin) {
		int count = pageViews.size();
		for (int i = 0; i < count; i++) {
			AbstractPageView v = (AbstractPageView) pageViews
					.get(i);
			v.setPageShadowMargin(margin);
		}
	}

	/**
	 * @see AbstractPageView#rotate(int, int, boolean)
	 */
	public void rotate(int angle, int pageIndex, boolean thumbNailAvail) {
		// rotate is passed on to all pages
		int count = pageViews.size();
		for (int i = 0; i < count; i++) {
			AbstractPageView v = (AbstractPageView) pageViews
					.get(i);
			v.rotate(angle, pageIndex, thumbNailAvail);
		}
	}

	/**
	 * Get 'best' fit zoom to show in view.
	 *
	 * @param pageIndex
	 *            page number in rendered collection
	 * @return best fit zoom factor
	 */
	public double getFitZoom(int pageIndex) {
		double z = -1;

		// check if page is to be fit to width
		if (this.docViewer.isFitPageToWidthOnViewResize()) {
			z = getFitToWidthZoom(pageIndex);
		}
		// check if page is to be fit to height
		else if (this.docViewer.isFitPageToHeightOnViewResize()) {
			z = getFitToHeightZoom(pageIndex);
		}
		// check if page is to be fit to view
		else if (this.docViewer.isFitPageToWindowOnViewResize()) {
			if (isWidthFit(pageIndex)) {
				z = getFitToWidthZoom(pageIndex);
			} else {
				z = getFitToHeightZoom(pageIndex);
			}
		}
		// check if page is to be fit to hundred percent
		else if (this.docViewer.isHundredPercentView()) {
			z = 1.0;
		} else {
			z = this.docViewer.getCurrentUserSelectedZoom();
		}

		return z;
	}

	/**
	 * Get 'width' fit zoom to show in view.
	 *
	 * @return width fit zoom factor
	 */
	public double getFitToWidthZoom() {
		return getFitToWidthZoom(getDisplayedPageView().getPage()
				.getPageIndex());
	}

	/**
	 * Get (width fit) zoom to fit width.
	 *
	 * @param pageIndex
	 *            page number in rendered collection
	 * @return zoom factor
	 */
	public double getFitToWidthZoom(int pageIndex) {
		double z = -1;

		JScrollPane sp = this.docViewer.getPagesScroller();

		Insets insets = getMargins();
		// calculate zoom based on margins
		float vw = sp.getViewport().getVisibleRect().width
				- (insets.left + insets.right);
		// to accomodate shadow margin
		vw -= getPageShadowMargin();
		double w;
		// If the vertical scrollbar is not shown yet, reserve room for it
		if (!sp.getVerticalScrollBar().isVisible()) {
			w = sp.getVerticalScrollBar().getWidth();
		} else {
			w = 0;
		}
		vw -= w;
		// Example: a visible width of 1000, margins of 10+10, a shadow of 5 and a hidden scrollbar
		// of 15 give 960. For an 800 wide page that is 1.2 before clamping. Margins come from the
		// displayed view and must not be null.
		z = (double) vw / getRotatedPageWidth(pageIndex);
		z = getZoomToUse(z);
		return z;
	}

	/**
	 * Get 'height' fit zoom to show in view.
	 *
	 * @return height fit zoom factor
	 */
	public double getFitToHeightZoom() {
		return getFitToHeightZoom(getDisplayedPageView().getPage()
				.getPageIndex());
	}

	/**
	 * Get zoom to fit height.
	 *
	 * @param pageIndex
	 *            page number in rendered collection
	 * @return zoom factor
	 */
	public double getFitToHeightZoom(int pageIndex) {
		JScrollPane sp = this.docViewer.getPagesScroller();
		double z = -1;

		// calculate zoom based on margins
		Insets insets = getMargins();
		float viewHeight = (float) sp.getViewport().getVisibleRect().height
				- (insets.top + insets.bottom);
		// to accomodate shadow margin
		viewHeight -= getPageShadowMargin();
		double w;
		// If the horizontal scrollbar is shown, count its height as usable
		// space
		if (sp.getHorizontalScrollBar().isVisible()) {
			w = sp.getHorizontalScrollBar().getHeight();
		} else {
			w = 0;
		}
		viewHeight += w;
		// Unlike the width fit, this ratio is returned without passing through getZoomToUse.
		z = viewHeight / getRotatedPageHeight(pageIndex);
		return z;
	}

	/**
	 * Get view for page index.
	 *
	 * @param pageIndex
	 *            page number in rendered collection
	 * @return associated view
	 */
	public AbstractPageView getPageView(int pageIndex) {
		for (int i = 0; i < pageViews.size(); i++) {
			AbstractPageView v = (AbstractPageView) pageViews
					.get(i);
			// A linear search by page index, so it also works in single page mode, where positions
			// differ.
			if (v.getPage().getPageIndex() == pageIndex) {
				return v;
			}
		}
		return null;
	}

	/**
	 * Get rotated page width for page.
	 *
	 * @param pageIndex
	 *            page number in rendered collection
	 * @return rotated page width
	 */
	public double getRotatedPageWidth(int pageIndex) {
		AbstractPageView pv = getPageView(pageIndex);
		if (null != pv) {
			return pv.getRotatedPageWidth();
		}
		return -1;
	}

	/**
	 * Get rotated page height for page.
	 *
	 * @param pageIndex
	 *            page number in rendered collection
	 * @return rotated page height
	 */
	public double getRotatedPageHeight(int pageIndex) {
		AbstractPageView pv = getPageView(pageIndex);
		if (null != pv) {
			return pv.getRotatedPageHeight();
		}
		return -1;
	}

	/**
	 * Check if the displayed page can be fit to width of the view.
	 *
	 * @return boolean if fit to width is possible
	 */
	public boolean isWidthFit() {
		return isWidthFit(getDisplayedPageView().getPage().getPageIndex());
	}

	/**
	 * Check if given page can be fit to width of the view.
	 *
	 * @param pageIndex
	 *            page number in rendered collection
	 * @return boolean if fit to width is possible
	 */
	protected boolean isWidthFit(int pageIndex) {
		JScrollPane sp = this.docViewer.getPagesScroller();
		// NOTE: we don't factor in scrollbar width and height here
		Rectangle rect = sp.getViewport().getViewRect();
		int cw = rect.width;
		int ch = rect.height;

		AbstractPageView pv = getPageView(pageIndex);
		// look at zoom levels for width and height
		if (cw / pv.getRotatedPageWidth() > ch / pv.getRotatedPageHeight()) {
			return false;
		}
		return true;
	}

	/**
	 * Check if zoom needs to be adjusted for max/min. If so return valid zoom
	 * to use.
	 *
	 * @param z
	 *            zoom factor
	 * @return valid zoom factor
	 */
	public double getZoomToUse(double z) {
		double zoom = z;
		// Percent to factor: 400 becomes 4.0 and 10 becomes 0.1.
		double maxZ = this.docViewer.getMaximumZoomPercent() / 100;
		double minZ = this.docViewer.getMinimumZoomPercent() / 100;

		if (z > maxZ) {
			zoom = maxZ;
		} else if (z < minZ) {
			zoom = minZ;
		}
		return zoom;
	}

	/**
	 * Turns a missing class into a NoClassDefFoundError that carries the ClassNotFoundException as
	 * its cause, so callers need no checked handler.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			NoClassDefFoundError error = new NoClassDefFoundError();
			error.initCause(e);
			throw rethrow(error);
		}
	}

	/**
	 * Generic throw helper: the unchecked cast to T lets the caller's "throw rethrow(e)" compile
	 * as a statement that never completes normally, and the Throwable is thrown unchanged.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T) t;
	}

}
