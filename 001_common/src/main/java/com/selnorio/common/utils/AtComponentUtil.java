package com.selnorio.common.utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A utility class for swing components and other GUI support.
 */
public class AtComponentUtil {

  /**
   * Shows exception information as a message dialog
   */
  public static final void showExceptionMessageDialog(Throwable ex, Component parent) {
    // A null message gives an empty title. The body still concatenates the message, which prints
    // as "null".
    String title = ex.getMessage();
    if (title == null) {
      title = "";
    }

    JOptionPane.showMessageDialog(parent, ex.getClass().getName() + " " + ex.getMessage(), title, JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Returns the top parent Window for a component
   */
  public static Window getWindowAncestor(Component c) {
    if (c == null) {
      return null;
    }

    // Keeps overwriting while climbing, so the result is the outermost Window.
    // getWindowForComponent instead stops at the nearest one.
    Window topComponent = null;
    if (c instanceof Window) {
      topComponent = (Window)c;
    }

    Container parent = c.getParent();
    while (parent != null) {
      if (parent instanceof Window) {
        topComponent = (Window)parent;
      }

      parent = parent.getParent();
    }

    return topComponent;
  }

  /**
   * Get the window for a component
   *
   * @param comp a Component for which to get the Window
   * @return the Window for the Component, null if Component is not contained in a Window
   */
  public static Window getWindowForComponent(Component comp) {
    if (comp == null) {
      return null;
    }

    if (comp instanceof Window) {
      return (Window)comp;
    }

    Container parent = comp.getParent();
    while (parent != null) {
      if (parent instanceof Window) {
        return (Window)parent;
      }

      parent = parent.getParent();
    }

    // Window for Component not found
    return null;
  }

  /**
   * Return a parent component that's instance type is that of
   * the cls class
   */
  public static Component getParentForComponent(Component c, Class cls) {
    if (c == null) {
      return null;
    }

    while (c != null) {
      // Compares exact class names, starting with c itself. Subclasses do not match here.
      if (c.getClass().getName().equals(cls.getName())) {
        return c;
      }

      c = c.getParent();
    }

    return null;
  }

  /**
   * Return a parent component that's instance type is that of
   * the cls class or is a subclass or interface implementor
   */
  public static Component getParentForComponent(Component c, Class cls, boolean compareToSubClass) {
    if (c == null) {
      return null;
    }

    while (c != null) {
      boolean isA = false;
      if (compareToSubClass) { // testing for subclass and implementor of interface...
        // isInstance also accepts subclasses and interface implementors. The exact-name check
        // still applies when the flag is false.
        isA = cls.isInstance(c);
      }

      boolean classMatch = c.getClass().getName().equals(cls.getName());

      if (isA || classMatch) {
        return c;
      }

      c = c.getParent();
    }

    return null;
  }

  /**
   *
   * Finds all components in the parent's container
   * that extend or implement the specified class
   */
  public static void findAllByType(Component parent, Class cls, Vector found) {
    if (parent == null) {
      return;
    }

    // Container children are searched recursively. A plain Component child is checked directly.
    if (cls.isInstance(parent)) { // it's an instance of the required type
      found.add(parent);
    }

    if (parent instanceof Container) {
      Component[] comps = ((Container)parent).getComponents();
      for (int i = 0; comps != null && i < comps.length; i++) {
        Component c = comps[i];
        if (c instanceof Container) {
          findAllByType(c, cls, found);
        } else if (cls.isInstance(c)) {
          found.add(c);
        }
      }
    }
  }

  /**
   *
   * Determine if a component is, or contains, a component of a given type.
   * Utility does a complete search of the component and contained child components.
   */
  public static boolean hasComponent(Component parent, Class cls) {
    if (parent == null) {
      return false;
    }

    if (cls.isInstance(parent)) { // it's an instance of the required type
      return true;
    }

    if (parent instanceof Container) {
      Component[] comps = ((Container)parent).getComponents();
      for (int i = 0; comps != null && i < comps.length; i++) {
        Component c = comps[i];
        // Depth-first over every descendant. It returns on the first hit.
        if (hasComponent(c, cls)) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Locates and returns the container itself or a component contained in it
   * that matches the given class
   *
   * @param cont the component to check if it is the 'matching' type
   * @param cls Searched for base class or interface 'implementation'
   * @param compareToSubClass - if true then the subclass and implementor of interface checks will be done
   */
  public static Component findComponent(Container cont, Class cls, boolean compareToSubClass) {
    if (cont == null || cls == null) {
      return null;
    }

    boolean isA = false;
    if (compareToSubClass) {
      isA = cls.isInstance(cont);
    }

    boolean classMatch = cont.getClass().getName().equals(cls.getName());

    if (isA || classMatch) { // found it
      return cont;
    } else {
      Component[] comps = cont.getComponents();
      for (int i = 0; comps != null && i < comps.length; i++) {
        Component c = comps[i];
        if (c instanceof Container) {
          // Depth-first in child order. The first match found anywhere in a subtree wins over
          // later siblings.
          Component comp = findComponent((Container)c, cls, compareToSubClass);
          if (comp != null) {
            return comp;
          }
        }
      }

      return null;
    }
  }

  public static void findAllComponents(Container container, Class cls, Vector found) {
    if (container == null || cls == null) {
      return;
    }

    boolean classMatch = container.getClass().getName().equals(cls.getName());
    // Each child is checked once in its parent's loop and again as the root of its own call. The
    // contains test keeps it from being added twice.
    if (classMatch && !found.contains(container)) {
      found.add(container); // found it
    }

    Component[] comps = container.getComponents();
    for (int i = 0; comps != null && i < comps.length; i++) {
      Component c = comps[i];

      classMatch = c.getClass().getName().equals(cls.getName());
      if (classMatch && !found.contains(c)) {
        found.add(c);
      }

      if (c instanceof Container) {
        AtComponentUtil.findAllComponents((Container)c, cls, found);
      }
    }
  }

  /**
   * Determine if a component contains another component
   */
  public static boolean hasComponent(Component parent, Component compToFind) {
    if (parent == null || compToFind == null) {
      return false;
    }

    if (parent == compToFind) { // it's the component searched for
      return true;
    }

    if (parent instanceof Container) {
      Component[] comps = ((Container)parent).getComponents();
      for (int i = 0; comps != null && i < comps.length; i++) {
        Component c = comps[i];
        if (hasComponent(c, compToFind)) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Locates and returns a component within the passed in component
   *
   * @param cont the container to be searched
   * @param cls the component class to search for (must be an exact match)
   * @return the found component, else null
   */
  public static Component findComponent(Container cont, Class cls) {
    if (cont == null || cls == null) {
      return null;
    }

    // first check the container
    boolean classMatch = cont.getClass().getName().equals(cls.getName());

    if (classMatch) { // found it in the source container
      return cont;
    } else {
      Component[] comps = cont.getComponents();
      for (int i = 0; comps != null && i < comps.length; i++) {
        Component c = comps[i];

        // A child is tested before its own descendants, so it is returned ahead of any deeper
        // match inside it.
        classMatch = c.getClass().getName().equals(cls.getName());
        if (classMatch) { // found it
          return c;
        }

        if (c instanceof Container) {
          Component comp = findComponent((Container)c, cls);
          if (comp != null) {
            return comp;
          }
        }
      }

      return null;
    }
  }

  // search for a child component by it's name
  public static Component findComponentByBame(Container cont, String name) {
    if (cont == null) {
      return null;
    }

    // Names are compared with equals. A component with no name never matches, and a null name
    // argument matches nothing.
    String compName = cont.getName();
    if (compName != null && compName.equals(name)) { // found it
      return cont;
    } else {
      Component[] comps = cont.getComponents();
      for (int i = 0; comps != null && i < comps.length; i++) {
        Component c = comps[i];

        String cmpName = c.getName();
        if (cmpName != null && cmpName.equals(name)) { // found it
          return c;
        }

        if (c instanceof Container) {
          Component comp = findComponentByBame((Container)c, name);
          if (comp != null) {
            return comp;
          }
        }
      }

      return null;
    }
  }

  /**
   *  Recursively finds expanded JTree nodes
   */
  public static void getExpandedNodes(JTree tree, DefaultMutableTreeNode node, java.util.Vector v) {
    if (node == null) {
      return;
    }

    TreePath tp = new TreePath(node.getPath());
    if (tree.isExpanded(tp)) {
      v.add(node);
    }

    Enumeration e = node.children();
    while (e != null && e.hasMoreElements()) {
      getExpandedNodes(tree, (DefaultMutableTreeNode)e.nextElement(), v);
    }
  }

  /**
   * Recursively expands JTree nodes
   */
  public static void expand(JTree tree, DefaultMutableTreeNode node, boolean recurse) {
    if (!recurse) {
      // With recurse set, a path is expanded only inside the child loop, so leaf nodes are never
      // expanded themselves.
      tree.expandPath(new TreePath(node.getPath()));
    } else {
      Enumeration e = node.children();
      while (e != null && e.hasMoreElements()) {
        DefaultMutableTreeNode tn = (DefaultMutableTreeNode)e.nextElement();
        tree.expandPath(new TreePath(node.getPath()));

        expand(tree, tn, recurse);
      }
    }
  }

  public void expand(JTree tree, Object node, boolean recurse) {
    if (!recurse) {
      TreePath tp = null;
      if (node instanceof TreePath) {
        tp = (TreePath)node;
        tree.expandPath(tp);
      } else {
        tp = getTreePath(tree, node);
        tree.expandPath(tp);
      }
    } else {
      TreePath tp = (node instanceof TreePath) ? (TreePath)node : getTreePath(tree, node);
      tree.expandPath(tp);
      Object last = tp.getLastPathComponent();
      int cnt = tree.getModel().getChildCount(last);
      for (int i = 0; i < cnt; i++) {
        Object o = tree.getModel().getChild(last, i);
        expand(tree, tp.pathByAddingChild(o), recurse);
      }
    }
  }

  private static TreePath getTreePath(JTree tree, Object node) {
    Object root = tree.getModel().getRoot();
    TreePath tp = (root == null) ? null : findPath(tree.getModel(), new TreePath(root), node);
    return (tp != null) ? tp : new TreePath(node);
  }

  private static TreePath findPath(TreeModel model, TreePath path, Object node) {
    Object last = path.getLastPathComponent();
    if (last.equals(node)) {
      return path;
    }
    int cnt = model.getChildCount(last);
    for (int i = 0; i < cnt; i++) {
      TreePath found = findPath(model, path.pathByAddingChild(model.getChild(last, i)), node);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /**
   *  Maximizes the supplied component to ful screen size
   */
  public static void maximizeWindow(Component c) {
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    c.setSize(d);
  }

  /**
   * Returns the location of a component relative to its topmost parent.
   */
  public static Point getParentLocation(Component mainComponent) {
    Component testComponent = mainComponent;
    Point topLocation = new Point(0, 0);
    Point loc = null;

    // Adds up the locations of every component up the chain, including the topmost one.
    while (testComponent != null) {
      AtDebug.debug("adding location for: " + testComponent.getClass().getName());
      AtDebug.debug("\tcurr loc: " + topLocation + " adding=" + testComponent.getLocation());

      loc = testComponent.getLocation();
      topLocation.x += loc.x;
      topLocation.y += loc.y;
      testComponent = testComponent.getParent();
    }

    // Takes off the topmost component's own location, giving coordinates relative to it. Example:
    // window at (100,50), panel at (10,20) and button at (5,5) give 115,75 minus 100,50 = 15,25.
    if (loc != null) {
      topLocation.x -= loc.x;
      topLocation.y -= loc.y;
    }

    return topLocation;
  }

  public static Component getTopContainer(Component mainComponent) {
    Component testComponent = mainComponent;
    Component topComp = null;
    // A component with no parent is returned as its own top container.
    while (testComponent != null) {
      topComp = testComponent;
      testComponent = testComponent.getParent();
    }

    AtDebug.debug("top container: " + topComp.getClass().getName());

    return topComp;
  }

  /**
   * Gets the frame (top level window) that contains the
   * component passed in.  Returns null if the component
   * passed in is not in a frame in a window.
   */
  public static Frame getFrameForComponent(Component comp) {
    if (comp == null) {
      return null;
    }

    // The search starts at the parent, so a Frame passed in is not returned itself. This differs
    // from getWindowForComponent.
    Container parent = comp.getParent();
    while (parent != null) {
      if (parent instanceof Frame) {
        return (Frame)parent;
      }

      parent = parent.getParent();
    }

    // frame for component not found
    return null;
  }

  /**
   *  Centers the component supplied in cmp on the container specified by cont.
   *  The container can be any object derived from the base class Container.
   *  This includes the main Frame, or even a dialog.
   *
   */
  public static void centerOnContainer(Container cont, Component cmp) {
    if (cont == null || cmp == null) {
      return;
    }

    try {
      Rectangle r = cont.getBounds();
      // AWT throws when cont is not showing on screen. The catch below then leaves cmp where it
      // was.
      Point p = cont.getLocationOnScreen();
      if (p == null) {
        p = r.getLocation();
      }

      Dimension cmpSize = cmp.getSize();

      // Integer halves are added to the screen position. Example: container at (200,100) sized
      // 400x300 and cmp 100x50 give a start of (350,225).
      double contDx = p.getX() + (r.width / 2);
      double contDy = p.getY() + (r.height / 2);
      double startDx = contDx - (cmpSize.width / 2);
      double startDy = contDy - (cmpSize.height / 2);
      // Clamping keeps the top-left corner on screen. The right and bottom edges are not clamped.
      if (startDx < 0) {
        startDx = 0;
      }

      if (startDy < 0) {
        startDy = 0;
      }

      cmp.setLocation((int)startDx, (int)startDy);
    } catch (Throwable t) {
      // errors are ignored here
    }
  }

  /**
   * Centers the component on the screen.
   */
  public static void centerOnScreen(Component comp) {
    Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
    // A component larger than the screen gets negative coordinates.
    comp.setLocation(screensize.width / 2 - comp.getSize().width / 2,
                     screensize.height / 2 - comp.getSize().height / 2);
  }

  /**
   * Returns a small image icon showing a downward pointing triangle
   * drawn on the background color of the supplied component.
   */
  public static ImageIcon getDefaultImageIcon(Component uiControl) {
    final int BUF_WIDTH = 10;
    final int BUF_HEIGHT = 10;
    BufferedImage img = new BufferedImage(BUF_WIDTH, BUF_HEIGHT, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g2 = (Graphics2D)img.getGraphics();
    GraphicsUtil.applyAntiAlias(g2);

    // The background is filled first, so the pixels outside the triangle show the component colour
    // rather than transparency.
    g2.setColor(uiControl.getBackground());
    g2.fillRect(0, 0, img.getWidth(), img.getHeight());

    int width = img.getWidth();
    int height = img.getHeight();
    // The top edge runs along y = 3 from x 0 to 10, with the apex at (5,8). The clip limits the
    // following fillRect to this triangle.
    int[] xpoints = {0, 10, 5};
    int[] ypoints = {3, 3, 8};
    Polygon polygon = new Polygon(xpoints, ypoints, 3);
    g2.setColor(new Color(0, 51, 51, 255));
    g2.setClip(polygon);
    g2.fillRect(0, 0, width, height);

    return new ImageIcon(img);
  }
}
