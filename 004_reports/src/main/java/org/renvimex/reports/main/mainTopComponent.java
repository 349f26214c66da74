/*
 * Shows one dataset in three tabs: a record table under a row of per-column filter fields, a time
 * or bar chart, and statistics with bar, pie and histogram charts. refreshCode rebuilds the table
 * or chart tab only when Tick or Agregate differ from that tab's last build or a refresh flag is
 * set, and bucketed data stays cached in seriesZoom until clearTimeZoom. createFilter builds the
 * filter fields and their row sorter, and syncFilterWidths, on a 300 ms timer, keeps the fields
 * over their columns. Saved filter sets are shared statically, keyed by device, datalog and view,
 * and serialized to a file.
 */
package org.renvimex.reports.main;

import com.google.gson.Gson;

import gnu.trove.list.array.TDoubleArrayList;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.RowFilter;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.CompoundBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.event.ChartProgressEvent;
import org.jfree.chart.event.ChartProgressListener;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.renderer.xy.XYStepRenderer;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.statistics.HistogramDataset;
import org.jfree.data.statistics.HistogramType;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.TimeSeriesDataItem;
import org.jfree.ui.RectangleInsets;
import org.renvimex.reports.charts.mySettingsPanel;
import org.renvimex.reports.dialogs.CsvJDialog;
import org.renvimex.reports.dialogs.ExportDataJDialog;
import org.renvimex.reports.dialogs.PdfSettingJDialog;
import org.renvimex.reports.dialogs.RefreshJDialog;
import org.renvimex.reports.dialogs.SavePdfJDialog;
import org.renvimex.reports.dialogs.Utility;
import org.renvimex.reports.main.TimeZoom.TimeGroup;
import org.renvimex.reports.main.table.DateRowFilter;
import org.renvimex.reports.main.table.dataTableModel;
import org.renvimex.reports.main.utils.utils;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;
import org.openide.util.NbPreferences;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

@TopComponent.Description(preferredID = "mainTopComponent", persistenceType = TopComponent.PERSISTENCE_NEVER)
public final class mainTopComponent extends TopComponent {

    /**
     * Strings for labels, dialog titles and the filter tooltip come from the main package's
     * Bundle; the inner field classes reach it through the enclosing window.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/reports/main/Bundle");
    /**
     * A Swing timer, so each tick runs on the event dispatch thread. componentActivated starts it
     * and componentClosed stops it, so the periodic realignment runs from the first activation
     * until the window closes.
     */
    private final Timer timer = new Timer(300, new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            //pravidelna synchronizace sirek filtru se sloupci tabulky
            syncFilterWidths();
        }
    });

    /**
     * Last activated window, shared by all instances. savePdfChart and exportChartImage return
     * early while it is null, and componentClosed clears it before looking for another showing
     * instance.
     */
    public static mainTopComponent selected = null;

    /**
     * The dataset every view reads from. refreshCode, the row filters, the charts and the
     * statistics all index series through data.mydata, so it has to be filled before Refresh is
     * called.
     */
    public myDATA data;

    /**
     * Tick picks the time bucket: 0 shows raw records, and 1 to 10 map in refreshCode to buckets
     * from one minute up to thirty days. Agregate is passed unchanged to TimeGroup.GroupTime.
     * groupForChartLimit may overwrite both.
     */
    public Integer Agregate = 1;
    public Integer Tick = 0;

    /**
     * Tick and Agregate as they were at the last table rebuild. They start at 0 while Agregate
     * starts at 1, so the first refresh of the table always finds a difference and rebuilds.
     */
    private Integer AgregateTable = 0;
    private Integer TickTable = 0;
    /**
     * The same bookkeeping for the chart tab; because Agregate starts at 1, the first chart
     * refresh also rebuilds.
     */
    private Integer AgregateChart = 0;
    private Integer TickChart = 0;
    /**
     * Bucketed series and their dates from TimeGroup.GroupTime. It is filled only while null and
     * then reused by the table and the chart, so whoever changes Tick, Agregate or the data must
     * call clearTimeZoom first or the old buckets are shown again.
     */
    private DoubleSeriesWithDate seriesZoom;
    /**
     * Model over the raw records, used while Tick is 0; PomocnyTableModel holds the bucketed
     * records otherwise. filterTable picks between the two by Tick.
     */
    private dataTableModel HlavniTableModel;
    private dataTableModel PomocnyTableModel;
    /**
     * Copies of the three chart checkboxes, taken in refreshCode just before a chart is built;
     * createChart and showBarChart read these copies, not the checkboxes.
     */
    private Boolean multipleAxis;
    private Boolean showBullets;
    private Boolean switchClick;
    /**
     * Each chart and its panel are replaced on every rebuild: the old panel is removed from its
     * container before the new one is added, and the print buttons call createChartPrintJob on the
     * panel from the last build.
     */
    private ChartPanel chartPanel = null;
    private JFreeChart chart = null;
    private ChartPanel chartPanelS = null;
    private JFreeChart chartS = null;
    private ChartPanel chartPanelH = null;
    private JFreeChart chartHistogram = null;
    /**
     * When true, the next table refresh rebuilds even if Tick and Agregate are unchanged;
     * refreshCode resets it as soon as it reads it.
     */
    public Boolean setNeedsRefresh = false;

    /**
     * Index 0 holds the loadSaveField; index i from 1 holds the filter field for table model
     * column i, a floatTextField for series columns and a textTextField for the columns after
     * them. The row filters read the field texts through this array each time they run.
     */
    private Object filterObjects[] = null;
    private Integer colWidth[][] = null;

    /**
     * Ukazuje pravym tlacitkem na policko ve sloupci filtry
     */
    private final JPopupMenu popupFilter;

    /**
     * groupForChartLimit compares the record count with one of these, the line limit when called
     * from createChart and the bar limit when called for the bar chart, and buckets the data when
     * the count is higher.
     */
    private final Integer CHART_RECORDS_LIMIT = 10000; //max. pocet zaznamu pro spojnicovy graf
    private final Integer CHART_RECORDS_LIMIT_BAR = 20; //max. pocet zaznamu pro sloupcovy graf

    /**
     * One saved-filter tree for all windows. The first constructor replaces it with the copy read
     * from filters.set; the save button in loadSaveField adds to it and writes the whole tree
     * back.
     */
    private static DataFilter dataFilter = new DataFilter();
    /**
     * Static, so the file is read at most once per run even when several windows are opened.
     */
    private static boolean filtersLoaded = false;
    /**
     * Keys into dataFilter, set by showInfo from the dataset's JSON info. They stay empty strings
     * until showInfo runs and become null when the JSON lacks the key; HashMap accepts null keys,
     * so such datasets still share one bucket of saved filters.
     */
    private String device = "";
    private String datalog = "";
    private String view = "";

    /**
     * One collection per series, so each series can get its own renderer and, with multiple axes,
     * its own range axis; the crosshair listener in createChart reads series 0 of each collection.
     */
    TimeSeriesCollection[] datasets;

    /**
     * The header outlives model swaps, so its drag listener is added only once.
     */
    private boolean headerSyncAdded = false;

    /**
     * Builds the form, loads the saved filters once, sets both date pickers to now and wires the
     * statistics selection, the scroll sync and the filter popup. The filter fields are not built
     * here; createFilter does that during the first table rebuild.
     */
    public mainTopComponent() {

        initComponents();

        //ulozene filtry se nacitaji z disku jen jednou
        if (!filtersLoaded) {
            // The flag is set before the read, so a missing or unreadable file is not retried by
            // later windows, and any failure leaves the empty DataFilter from the field
            // initializer.
            filtersLoaded = true;
            ObjectInputStream oin = null;
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(settingsDir() + File.separator + "filters.set");
                oin = new ObjectInputStream(fis);
                // The file holds one Java-serialized DataFilter as written by loadSaveField's save
                // button; if the DataFilter classes change shape, an older file may no longer
                // deserialize, and the empty catch then starts with no saved filters.
                dataFilter = (DataFilter) oin.readObject();
            } catch (Exception e) {
            } finally {
                if (oin != null) {
                    try {
                        oin.close();
                    } catch (Exception e) {
                    }
                }
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                    }
                }
            }
        }

        //celkova data
        data = new myDATA();

        // Only the pickers' dates are set here; the time spinners keep the values they got in
        // initComponents until SetDateFrom and SetDateTo are called.
        jXDateOd.setDate(Calendar.getInstance().getTime());
        jXDateDo.setDate(Calendar.getInstance().getTime());

        setDisplayName(bundle.getString("MAIN-TITLE"));
        setChartOptionsVisible(true);
        // Selecting a statistics row redraws the bar or pie chart for that row; the bounds check
        // skips the -1 reported when the selection is cleared.
        TableStats.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                int row = TableStats.getSelectedRow();
                if (row >= 0 && row < TableStats.getRowCount()) {
                    showStatChart(row);
                }
            }
        });
        // The filter row sits in its own scroll pane, so every change of the data viewport copies
        // the horizontal scroll position across to keep each field above its column.
        jScrollPaneData.getViewport().addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent e) {
                jScrollPaneFilter.getHorizontalScrollBar().setValue(jScrollPaneData.getHorizontalScrollBar().getValue());
            }
        });

        //filtrovani
        popupFilter = new JPopupMenu();

        // Right-click menu shared by every filter field: the first item empties all fields and
        // refilters, the second has no listener, so choosing it only closes the menu.
        JMenuItem menuItem = new JMenuItem(bundle.getString("CLEAR-FILTERS"));
        menuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

                //vymaz
                for (Object object : filterObjects) {
                    // Index 0 is the loadSaveField panel, whose cast fails and is skipped, so only
                    // the text fields are cleared.
                    try { //krome tlacitek
                        JTextField clearField = ((JTextField) object);
                        clearField.setText("");
                    } catch (Exception e1) {
                    }
                }

                // Emptying the fields changes no sorter state by itself; the queued structure
                // change makes the existing row filters run again and read the now empty fields.
                queueRefilter();
            }
        });

        popupFilter.add(menuItem);
        popupFilter.add(new JSeparator());
        menuItem = new JMenuItem(bundle.getString("CANCEL"));
        popupFilter.add(menuItem);

    }

    /**
     * Drops the cached buckets so the next table or chart rebuild computes them again from the
     * current data, Tick and Agregate.
     */
    public final void clearTimeZoom() {
        seriesZoom = null;
    }

    /**
     *
     * @return adresar pro ulozeni nastaveni
     */
    private static String settingsDir() {
        // The directory is .renviMex/myREPORTS7 under the user's home. Failure to create it is
        // ignored and the path is returned anyway, so the file access that follows fails instead.
        String userhome = System.getProperty("user.home");
        File SCADADir = new File(userhome, ".renviMex");
        File ControlCenterDir = new File(SCADADir, "myREPORTS7");
        try {
            ControlCenterDir.mkdirs();
        } catch (Exception e) {
        }

        return ControlCenterDir.getAbsolutePath();

    }

    /*
     FILTROVANI
     */
    public final void createFilter() {

        //text v polickach
        String fieldsText[] = null;
        // Keeps the texts typed into numeric fields so that a rebuild with the same column layout
        // restores them; fields of text columns start empty again. Slot 0 is skipped because it
        // holds the loadSaveField.
        if (filterObjects != null) {
            fieldsText = new String[filterObjects.length];
            for (int a = 1; a < filterObjects.length; a++) { //od 1, protoze pro ulozeni filtru je vyhrazeno prvni policko
                if (filterObjects[a].getClass().equals(floatTextField.class)) { //ukladej jen text
                    fieldsText[a] = ((JTextField) filterObjects[a]).getText();
                }
            }
        }

        // Both counts stay 0 when the data or the model is not there yet, which leaves only the
        // loadSaveField slot.
        int data_length = 0;
        try {
            data_length = data.mydata.data.length;
        } catch (Exception e) {
        }
        // The text columns follow the series in the table, except in the aggregated table.
        int strings_length = 0;
        try {
            strings_length = TableData.getModel().getColumnCount() - 1 - data_length;
        } catch (Exception e) {
        }
        // One slot per model column, column 0 being the loadSaveField slot. Example: a 6-column
        // model over 3 series gives data_length 3 and strings_length 6 - 1 - 3 = 2, so slots 1 to
        // 3 get numeric fields and slots 4 and 5 text fields, 6 slots in all.
        filterObjects = new Object[data_length + strings_length + 1]; //1 navic protoze prve je policko na ukladani a nahravani filtru
        colWidth = new Integer[data_length + strings_length + 1][3];     //0=width,1=minSize,2=maxSize

        //1. policko pro ulozeni a nahrani filtru
        filterObjects[0] = new loadSaveField();

        for (int a = 0; a < data_length; a++) {
            filterObjects[a + 1] = new floatTextField();
        }
        for (int a = 0; a < strings_length; a++) {
            filterObjects[data_length + a + 1] = new textTextField();
        }

        for (Integer pole[] : colWidth) {
            pole[0] = 100;
            pole[1] = 100;
            pole[2] = 100;
        }

        // Removes the previous fields together with their listeners; the new ones get their size
        // and place later from syncFilterWidths.
        jPanelFilter.removeAll(); //vymaz co tam je
        for (int i = 0; i < filterObjects.length; i++) { //vloz do panelu
            // Each text field is named after its slot index; the cast fails for the loadSaveField
            // panel, which keeps no name.
            try {
                ((JTextField) filterObjects[i]).setName(String.valueOf(i));
            } catch (Exception e) {
            }
            jPanelFilter.add((Component) filterObjects[i]);

            //vrat text zpet
            if (fieldsText != null && i > 0 && i < fieldsText.length && filterObjects[i].getClass().equals(floatTextField.class)) { //od 1, protoze sloupec 0 je na ukladani filtru
                ((JTextField) filterObjects[i]).setText(fieldsText[i]);
            }
        }

        //nastaveni filtrovani
        final mainTopComponent self = this;
        // One row filter per field; they are combined with AND below, so a row is shown only when
        // every field accepts it.
        List<RowFilter<Object, Object>> filters = new ArrayList<RowFilter<Object, Object>>();

        RowFilter<Object, Object> finalFilter = null;

        for (int a = 0; a < filterObjects.length; a++) {

            if (filterObjects[a].getClass().equals(floatTextField.class)) { //filtrovani podle cisla
                final int col = a;
                // Numeric filter for model column col. A leading operator selects the test: none
                // means a substring match on the displayed value, otherwise >=, <=, <>, >, < or =
                // compares numbers.
                filters.add(new RowFilter<Object, Object>() {

                    @Override
                    public boolean include(Entry<? extends Object, ? extends Object> entry) {
                        try {
                            // The model hands the sorter wrapper values carrying both the cell
                            // value and its row index, which is why every lookup goes through
                            // TableCellValue.
                            AddRowTableSorter.TableCellValue val = (AddRowTableSorter.TableCellValue) entry.getValue(col);

                            // Null cells and rows at or past the table's current row count are
                            // kept.
                            if (val == null || val.row >= self.TableData.getRowCount()) {
                                return true;
                            }

                            String selectedString = ((JTextField) filterObjects[col]).getText();

                            //0-obsahuje,1 >=,2 <=,3 <>,4 >,5 <,6 =
                            int zpusob = 0;
                            // Two-character operators are tested first; otherwise ">=5" would be
                            // taken as ">" followed by "=5".
                            if (selectedString.startsWith(">=")) {
                                zpusob = 1;
                            } else if (selectedString.startsWith("<=")) {
                                zpusob = 2;
                            } else if (selectedString.startsWith("<>")) {
                                zpusob = 3;
                            } else if (selectedString.startsWith(">")) {
                                zpusob = 4;
                            } else if (selectedString.startsWith("<")) {
                                zpusob = 5;
                            } else if (selectedString.startsWith("=")) {
                                zpusob = 6;
                            }

                            //odstran operatory, zbyde jen cislo
                            selectedString = selectedString.replace(">", "");
                            selectedString = selectedString.replace("<", "");
                            selectedString = selectedString.replace("=", "");
                            selectedString = selectedString.replace(",", ".");

                            // An empty field, or one holding only an operator such as ">=", keeps
                            // the row.
                            if (selectedString.trim().isEmpty()) { //nezada nic = vrat true
                                return true;
                            }

                            // If this parse or any later step throws, the catch below prints the
                            // trace and keeps the row.
                            double selectedValue = Pomocny.doubleFromString(selectedString);

                            Object oo = ((AddRowTableSorter.TableCellValue) entry.getValue(col)).value;

                            //prevod cisel            
                            double valueDouble = 0.0;
                            // Strings are parsed with the comma turned into a dot; a value of any
                            // other type stays 0.0.
                            if (oo.getClass().equals(String.class)) {
                                valueDouble = Pomocny.doubleFromString(((String) oo).replace(",", "."));
                            } else if (oo.getClass().equals(Double.class)) {
                                valueDouble = ((Double) oo);
                            } else if (oo.getClass().equals(Integer.class)) {
                                valueDouble = (Integer) oo;
                            }

                            //hodnota zaokrouhlena podle formatu sloupce, tak jak ji uzivatel vidi v tabulce
                            String format = self.data.mydata.seriesColumnFormats[col - 1];
                            // The value is rounded as the column displays it before comparing,
                            // using the format of series col - 1 with every # turned into 0.
                            // Example: "#.##" becomes "0.00", 12.499 is formatted as "12.50" and
                            // compared as 12.5, so "=12,5" keeps that row; the replace covers
                            // locales that format with a comma.
                            String formatDecimal = format.replace("#", "0");
                            DecimalFormat formater = new DecimalFormat(formatDecimal);
                            String formattedValue = formater.format(valueDouble);
                            valueDouble = Pomocny.doubleFromString(formattedValue.replace(",", "."));

                            // Substring mode compares text, so "12" matches a value shown as
                            // 112.00; the other modes compare the rounded number with the typed
                            // one.
                            switch (zpusob) {
                                case 0: { //obsahuje
                                    return formattedValue.replace(",", ".").contains(selectedString);
                                }
                                case 1: { //>=
                                    if (valueDouble >= selectedValue) {
                                        return true;
                                    } else {
                                        return false; //filtrovano
                                    }
                                }
                                case 2: { //<=
                                    if (valueDouble <= selectedValue) {
                                        return true;
                                    } else {
                                        return false; //filtrovano
                                    }
                                }
                                case 3: { //<>
                                    if (valueDouble != selectedValue) {
                                        return true;
                                    } else {
                                        return false; //filtrovano
                                    }
                                }
                                case 4: { //>
                                    if (valueDouble > selectedValue) {
                                        return true;
                                    } else {
                                        return false; //filtrovano
                                    }
                                }
                                case 5: { //<
                                    if (valueDouble < selectedValue) {
                                        return true;
                                    } else {
                                        return false; //filtrovano
                                    }
                                }
                                case 6: { //=
                                    if (valueDouble == selectedValue) {
                                        return true;
                                    } else {
                                        return false; //filtrovano
                                    }
                                }
                                default: {
                                    return formattedValue.replace(",", ".").contains(selectedString);
                                }
                            }
                        } catch (Exception e) {
                            // Any error prints a trace and keeps the row rather than hiding it.
                            e.printStackTrace();
                            return true;
                        }

                    }
                });
            } else if (filterObjects[a].getClass().equals(textTextField.class)) { //filtrovani podle textu
                final int col = a;
                // Text filter for the columns after the series: a case-sensitive substring match
                // on strings, and on dates formatted as the settings panel shows them.
                filters.add(new RowFilter<Object, Object>() {
                    @Override
                    public boolean include(Entry<? extends Object, ? extends Object> entry) {

                        if (((AddRowTableSorter.TableCellValue) entry.getValue(col)).row >= self.TableData.getRowCount()) {
                            return true;
                        }

                        Object oo = ((AddRowTableSorter.TableCellValue) entry.getValue(col)).value;

                        if (oo != null) {

                            String fieldTextString = ((JTextField) filterObjects[col]).getText();
                            if (oo.getClass().equals(String.class)) {
                                String str = (String) oo;

                                try {
                                    return str.contains(fieldTextString);
                                } catch (Exception e) {
                                    return false;
                                }

                            } else if (oo.getClass().equals(Date.class)) {
                                Date dat = (Date) oo;

                                SimpleDateFormat simpleDateFormat;

                                // Both styles come from the settings panel's preferences and
                                // default to 2, which is DateFormat.MEDIUM; they are read again
                                // for every row tested.
                                int dateFormat = NbPreferences.forModule(mySettingsPanel.class).getInt("mysettingsdate", 2);
                                int timeFormat = NbPreferences.forModule(mySettingsPanel.class).getInt("mysettingstime", 2);

                                Boolean MSTime = NbPreferences.forModule(mySettingsPanel.class).getBoolean("mysettingstimeMS", true);

                                simpleDateFormat = (SimpleDateFormat) DateFormat.getDateTimeInstance(dateFormat, timeFormat);

                                // With milliseconds switched on, ".SSS" is appended to the locale
                                // pattern so a typed text can also match the millisecond part.
                                if (MSTime) {
                                    simpleDateFormat.applyPattern(simpleDateFormat.toPattern() + ".SSS");
                                }

                                String stringToFormat = simpleDateFormat.format(dat);

                                try {
                                    return stringToFormat.contains(fieldTextString);
                                } catch (Exception e) {
                                    return false;
                                }

                            } else {
                                // A cell holding something other than a String or Date is not
                                // matched.
                                return false;
                            }
                        }
                        return false;
                    }
                });
            }
        }

        //Pokud je aspon jeden filtr, pouzij to!
        if (filters.size() > 0) {
            // With no fields finalFilter stays null, which the sorter treats as no filtering.
            finalFilter = RowFilter.andFilter(filters);
        }

        try {
            // A new sorter over the model now installed; setting it replaces any sorter
            // filterTable installed, together with its date-range filter.
            final AddRowTableSorter sorter = new AddRowTableSorter(self.TableData.getModel());

            sorter.setRowFilter(finalFilter);
            // Keeps sorting and filtering current when the model reports row updates.
            sorter.setSortsOnUpdates(true);

            self.TableData.setRowSorter(sorter); //filtrovaci        
        } catch (Exception e) {
        }
    }

    /**
     * Queues a table structure change after the current event, which makes the sorter run the
     * field filters again with the fields' current texts.
     */
    final void queueRefilter() {
        // Deferred until after the current key or mouse event, so the field already holds its new
        // text when the filters read it. The structure change rebuilds the columns, so packAll
        // sizes them to content again and the next width sync moves the fields.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ((dataTableModel) TableData.getModel()).fireTableStructureChanged();
                TableData.packAll();
            }
        });
    }

    /**
     * Snazi se synchronizovat sirky filtru se sloupci tabulky
     */
    final void syncFilterWidths() {

        // Two passes: the first only checks whether any field's width differs from its column's,
        // the second moves and resizes every field. Field i is matched with view column i, which
        // is model column i only because column reordering is switched off in refreshCode.
        TableColumnModel colModel = TableData.getColumnModel();

        boolean shodneSirky = true;
        for (int o = 0; o < colModel.getColumnCount(); o++) {
            try {

                if (jPanelFilter.getComponent(o).getClass().equals(floatTextField.class) || jPanelFilter.getComponent(o).getClass().equals(textTextField.class)) {
                    JTextField aa = (JTextField) jPanelFilter.getComponent(o);
                    Dimension d = aa.getSize();

                    if (d.width != colModel.getColumn(o).getWidth()) {
                        shodneSirky = false;
                        break;
                    }
                } else if (jPanelFilter.getComponent(o).getClass().equals(loadSaveField.class)) {
                    // The loadSaveField is compared by its preferred size, the text fields by
                    // their actual size.
                    loadSaveField aa = (loadSaveField) jPanelFilter.getComponent(o);
                    Dimension d = aa.getPreferredSize();

                    if (d.width != colModel.getColumn(o).getWidth()) {
                        shodneSirky = false;
                        break;
                    }
                }

            } catch (Exception e) {
            }
        }

        // Relayout waits while column 0 is 10 pixels or narrower, as it is before the table has
        // been laid out.
        if (shodneSirky == false && colModel.getColumn(0).getWidth() > 10) {

            Rectangle size = jPanelFilter.getBounds(); //velikost panelu s filtry

            int posLeft = 0;
            for (int a = 0; a < colModel.getColumnCount(); a++) {
                try {
                    if (jPanelFilter.getComponent(a).getClass().equals(floatTextField.class) || jPanelFilter.getComponent(a).getClass().equals(textTextField.class)) {
                        JTextField aa = (JTextField) jPanelFilter.getComponent(a);
                        Dimension d = aa.getPreferredSize();
                        // Each field is 3 pixels narrower than its column and starts 5 pixels
                        // right of the column's left edge. Example: columns 120 and 80 wide give a
                        // field at x 5 of width 117 and one at x 125 of width 77.
                        d.width = colModel.getColumn(a).getWidth() - 3; //odecetl prave a leve okraje sloupce tabulky
                        d.height = 22;
                        aa.setSize(d);

                        aa.setLocation(posLeft + 5, size.y);
                        posLeft += colModel.getColumn(a).getWidth();
                        aa.setEnabled(true);
                    } else if (jPanelFilter.getComponent(a).getClass().equals(loadSaveField.class)) {
                        loadSaveField aa = (loadSaveField) jPanelFilter.getComponent(a);
                        Dimension d = aa.getPreferredSize();
                        d.width = colModel.getColumn(a).getWidth() - 3; //odecetl prave a leve okraje sloupce tabulky
                        d.height = 22;
                        aa.setSize(d);

                        aa.setLocation(posLeft + 5, size.y);
                        // The panel then places its combo and save button inside its new size.
                        aa.setComponentSize();

                        posLeft += colModel.getColumn(a).getWidth();
                    }
                } catch (Exception e) {
                }

            }
        }
    }

    /**
     * Nastaveni barev radku
     */
    public final void setHighlighters() {
        // Alternate row shading; set again after each model swap in refreshCode.
        TableData.setHighlighters(new Highlighter[]{HighlighterFactory.createAlternateStriping()});
    }

    /**
     * Metoda pro zjisteni info z JSON a nastaveni komponent + titulku
     */
    public final void showInfo() {

        // Reads device, datalog, view, timeFrom and timeTo from the dataset's JSON info, shows
        // them with the row count in the HTML info label, keeps device, datalog and view as
        // saved-filter keys and sets the window title. Example: device "A", datalog "B", no view
        // and 120 rows give the title "A/B/120".
        String title = "";

        try {
            String temp = "&nbsp;&nbsp;&nbsp;";

            Gson gson = new Gson();
            // A raw HashMap type makes Gson return a plain map, whose values are then read as
            // strings.
            Type type = new HashMap().getClass();

            // Gson gives null for null or empty info, which leads to the "???" label and an empty
            // title.
            Map<String, String> map = gson.fromJson(data.mydata.info, type);
            if (map != null) {
                String htmlBegin = "<html>";

                //device
                device = map.get("device");
                // These three fields are the keys loadSaveField saves and lists filters under, so
                // they are set before the filter combo is refilled below.
                if (device != null) {
                    htmlBegin = htmlBegin + temp + bundle.getString("DEVICE") + " <b>" + device + "</b>";
                    title = device;
                }

                //datalog
                datalog = map.get("datalog");
                if (datalog != null) {
                    htmlBegin = htmlBegin + temp + bundle.getString("DATALOG") + " <b>" + datalog + "</b>";
                    // Without a device the title starts with "/".
                    title = title + "/" + datalog;
                }

                //view
                view = map.get("view");
                if (view != null) {
                    htmlBegin = htmlBegin + temp + bundle.getString("VIEW") + " <b>" + view + "</b>";
                    title = title + "/" + view;
                }

                //timeFrom
                String help = map.get("timeFrom");
                if (help != null) {
                    htmlBegin = htmlBegin + temp + bundle.getString("TIMEFROM") + " <b>" + help + "</b>";
                }

                //timeTo
                help = map.get("timeTo");
                if (help != null) {
                    htmlBegin = htmlBegin + temp + bundle.getString("TIMETO") + " <b>" + help + "</b>";
                }

                //records
                try {
                    // The row count goes into both the label and the title.
                    htmlBegin = htmlBegin + temp + bundle.getString("ROWS") + " <b>" + data.mydata.dates.size() + "</b>";
                    title = title + "/" + data.mydata.dates.size();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //nastav html label
                jLabelInfo.setText(htmlBegin + "</html>");

                //Nastavi combo obsah      
                try {
                    // The first component of the filter row is the loadSaveField built by
                    // createFilter; the cast fails quietly when createFilter has not run yet.
                    loadSaveField fld = ((loadSaveField) jPanelFilter.getComponent(0));

                    fld.setComboItems(dataFilter.getFilters(device, datalog, view), "");
                } catch (Exception e) {
                }

            } else {
                jLabelInfo.setText("???");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs in every case, so after an error the title holds whatever parts were built.
        setDisplayName(title);

    }

    /**
     * Text s informacemi o zdroji dat pro export tabulky do PDF
     *
     * @return
     */
    private String infoLabelText() {
        // Same keys as showInfo, as plain text separated by three spaces, used as the header text
        // handed to the PDF export dialog. Missing info gives an empty string after a printed
        // trace.
        String empty = "";

        try {
            String temp = "   ";

            Gson gson = new Gson();
            Type type = new HashMap().getClass();

            Map<String, String> map = gson.fromJson(data.mydata.info, type);

            //device
            String help = map.get("device");
            if (help != null) {
                empty = empty + temp + bundle.getString("DEVICE") + " " + help;
            }

            //datalog
            help = map.get("datalog");
            if (help != null) {
                empty = empty + temp + bundle.getString("DATALOG") + " " + help;
            }

            //view
            help = map.get("view");
            if (help != null) {
                empty = empty + temp + bundle.getString("VIEW") + " " + help;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return empty;

    }

    /**
     * Cesta device/datalog/view pro hlavicku tisku
     *
     * @return
     */
    private String infoPathText() {
        // Builds "device/datalog/view" for print headers; absent parts are skipped, a missing
        // device leaves a leading slash, and any error returns what was built so far.
        String empty = "";

        try {
            String temp = "";

            Gson gson = new Gson();
            Type type = new HashMap().getClass();
            Map<String, String> map = gson.fromJson(data.mydata.info, type);

            //device
            String help = map.get("device");
            if (help != null) {
                empty = empty + temp + help;
            }

            //datalog
            help = map.get("datalog");
            if (help != null) {
                empty = empty + "/" + help;
            }

            //view
            help = map.get("view");
            if (help != null) {
                empty = empty + "/" + help;
            }

        } catch (Exception e) {
        }

        return empty;

    }

    /**
     * Obnovi zobrazeni vcetne statistik
     */
    public final void Refresh() {
        // Full refresh with statistics; every tab switch and every chart checkbox goes through
        // here.
        Refresh(true);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        buttonGroup2 = new ButtonGroup();
        jTabbedPane = new JTabbedPane();
        jPanel2 = new JPanel();
        jScrollPaneData = new JScrollPane();
        TableData = new JXTable();
        jPanel1 = new JPanel();
        jXDateOd = new JXDatePicker();
        jTimeOd = new JSpinner();
        jXDateDo = new JXDatePicker();
        jTimeDo = new JSpinner();
        DateFilterOn = new JCheckBox();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jButtonSet = new JButton();
        jButtonExport = new JButton();
        jButtonPrint = new JButton();
        jButtonPdf = new JButton();
        jButtonCSV = new JButton();
        jScrollPaneFilter = new JScrollPane();
        jPanelFilter = new JPanel();
        chartcontent = new JPanel();
        jPanel3 = new JPanel();
        jRadioButton1 = new JRadioButton();
        jRadioButton2 = new JRadioButton();
        jCheckBoxMultipleAxis = new JCheckBox();
        jCheckBoxShowPoints = new JCheckBox();
        jCheckBoxStacked = new JCheckBox();
        LabelValue = new JLabel();
        jButtonChartSave = new JButton();
        jButtonChartPrint = new JButton();
        jButtonChartJpg = new JButton();
        content = new JPanel();
        jPanel4 = new JPanel();
        jScrollPane2 = new JScrollPane();
        TableStats = new JXTable();
        jSplitPane1 = new JSplitPane();
        jPanelStat2 = new JPanel();
        jPanelStatBar = new JPanel();
        jRadioButtonBar = new JRadioButton();
        jRadioButtonPie = new JRadioButton();
        jButtonStatisticSave = new JButton();
        jButtonStatisticPrint = new JButton();
        jButtonStatisticsChartJpg = new JButton();
        jPanelStat = new JPanel();
        jPanel6 = new JPanel();
        jPanel5 = new JPanel();
        ComboBoxSeries = new JComboBox<String>();
        jButtonHistogramChartJpg = new JButton();
        jButtonHistogramSave = new JButton();
        jButtonHistogramPrint = new JButton();
        jPanelHisto = new JPanel();
        jButtonStatisticTabExport = new JButton();
        jButtonStatisticTabPrint = new JButton();
        jButtonStatisticsPdf = new JButton();
        jButtonStatisticsCSV = new JButton();
        jLabelInfo = new JLabel();

        jTabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jTabbedPaneStateChanged(evt);
            }
        });

        // Placeholder model; refreshCode installs a dataTableModel in its place on the first table
        // rebuild.
        TableData.setModel(new DefaultTableModel(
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
        TableData.setCellSelectionEnabled(true);
        TableData.setEditingColumn(0);
        TableData.setEditingRow(0);
        TableData.setShowGrid(true);
        jScrollPaneData.setViewportView(TableData);

        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setBorder(BorderFactory.createEtchedBorder());

        jXDateOd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jXDateOdActionPerformed(evt);
            }
        });

        // The spinner holds a full Date but its editor shows only hours, minutes and seconds, the
        // only fields dateFrom takes from it.
        jTimeOd.setModel(new SpinnerDateModel(new Date(), null, null, Calendar.HOUR));
        jTimeOd.setEditor(new JSpinner.DateEditor(jTimeOd, "HH:mm:ss"));
        jTimeOd.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jTimeOdStateChanged(evt);
            }
        });

        jXDateDo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jXDateDoActionPerformed(evt);
            }
        });

        jTimeDo.setModel(new SpinnerDateModel());
        jTimeDo.setEditor(new JSpinner.DateEditor(jTimeDo, "HH:mm:ss"));
        jTimeDo.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jTimeDoStateChanged(evt);
            }
        });

        DateFilterOn.setFont(new Font("Lucida Grande", 1, 13)); // NOI18N
        Mnemonics.setLocalizedText(DateFilterOn, NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.DateFilterOn.text")); // NOI18N
        DateFilterOn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                DateFilterOnActionPerformed(evt);
            }
        });

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.jLabel1.text")); // NOI18N

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.jLabel2.text")); // NOI18N

        Mnemonics.setLocalizedText(jButtonSet, NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.jButtonSet.text")); // NOI18N
        jButtonSet.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonSetActionPerformed(evt);
            }
        });

        jButtonExport.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/reports/main/export24.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonExport, NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.jButtonExport.text")); // NOI18N
        jButtonExport.setBorder(null);
        jButtonExport.setBorderPainted(false);
        jButtonExport.setFocusable(false);
        jButtonExport.setToolTipText(NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.jButtonExport.toolTipText")); // NOI18N
        jButtonExport.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonExportActionPerformed(evt);
            }
        });

        jButtonPrint.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/reports/main/Print24.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonPrint, NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.jButtonPrint.text")); // NOI18N
        jButtonPrint.setBorder(null);
        jButtonPrint.setBorderPainted(false);
        jButtonPrint.setFocusable(false);
        jButtonPrint.setToolTipText(NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.jButtonPrint.toolTipText")); // NOI18N
        jButtonPrint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonPrintActionPerformed(evt);
            }
        });

        jButtonPdf.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/reports/main/pdf24.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonPdf, NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.jButtonPdf.text")); // NOI18N
        jButtonPdf.setToolTipText(NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.jButtonPdf.toolTipText")); // NOI18N
        jButtonPdf.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonPdfActionPerformed(evt);
            }
        });

        jButtonCSV.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/reports/main/csv24.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonCSV, NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.jButtonCSV.text")); // NOI18N
        jButtonCSV.setToolTipText(NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.jButtonCSV.toolTipText")); // NOI18N
        jButtonCSV.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCSVActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(DateFilterOn)
                .addGap(14, 14, 14)
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jXDateOd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTimeOd, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jXDateDo, GroupLayout.PREFERRED_SIZE, 133, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTimeDo, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButtonSet)
                .addGap(18, 18, 18)
                .addComponent(jButtonExport, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonPdf, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonCSV, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonPrint, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(91, Short.MAX_VALUE))
        );

        jPanel1Layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new Component[] {jXDateDo, jXDateOd});

        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(DateFilterOn)
                        .addComponent(jTimeDo, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jXDateDo, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel1)
                        .addComponent(jXDateOd, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jTimeOd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel2)
                        .addComponent(jButtonSet))
                    .addComponent(jButtonExport, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(jButtonPdf, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jButtonPrint, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jButtonCSV, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)))
                .addGap(8, 8, 8))
        );

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new Component[] {jTimeDo, jTimeOd, jXDateDo, jXDateOd});

        jScrollPaneFilter.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.jScrollPaneFilter.border.title"))); // NOI18N
        jScrollPaneFilter.setMinimumSize(new Dimension(33, 48));
        jScrollPaneFilter.setPreferredSize(new Dimension(881, 48));

        // The filter panel is 20 pixels high; syncFilterWidths places the fields by hand at 22
        // pixels high.
        jPanelFilter.setMaximumSize(new Dimension(32767, 20));
        jPanelFilter.setMinimumSize(new Dimension(100, 20));
        jPanelFilter.setPreferredSize(new Dimension(869, 20));

        // This layout is given gaps only; the filter fields added later get their bounds from
        // syncFilterWidths.
        GroupLayout jPanelFilterLayout = new GroupLayout(jPanelFilter);
        jPanelFilter.setLayout(jPanelFilterLayout);
        jPanelFilterLayout.setHorizontalGroup(
            jPanelFilterLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 886, Short.MAX_VALUE)
        );
        jPanelFilterLayout.setVerticalGroup(
            jPanelFilterLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 25, Short.MAX_VALUE)
        );

        jScrollPaneFilter.setViewportView(jPanelFilter);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jScrollPaneFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(jScrollPaneData)
                .addGap(10, 10, 10))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPaneFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPaneData, GroupLayout.DEFAULT_SIZE, 369, Short.MAX_VALUE))
        );

        jTabbedPane.addTab(NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.jPanel2.TabConstraints.tabTitle"), jPanel2); // NOI18N

        jPanel3.setBackground(new Color(255, 255, 255));

        buttonGroup1.add(jRadioButton1);
        jRadioButton1.setSelected(true);
        Mnemonics.setLocalizedText(jRadioButton1, NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.jRadioButton1.text")); // NOI18N
        jRadioButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioButton1ActionPerformed(evt);
            }
        });

        buttonGroup1.add(jRadioButton2);
        Mnemonics.setLocalizedText(jRadioButton2, NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.jRadioButton2.text")); // NOI18N
        jRadioButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioButton2ActionPerformed(evt);
            }
        });

        Mnemonics.setLocalizedText(jCheckBoxMultipleAxis, NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.jCheckBoxMultipleAxis.text")); // NOI18N
        jCheckBoxMultipleAxis.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBoxMultipleAxisActionPerformed(evt);
            }
        });

        Mnemonics.setLocalizedText(jCheckBoxShowPoints, NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.jCheckBoxShowPoints.text")); // NOI18N
        jCheckBoxShowPoints.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBoxShowPointsActionPerformed(evt);
            }
        });

        Mnemonics.setLocalizedText(jCheckBoxStacked, NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.jCheckBoxStacked.text")); // NOI18N
        jCheckBoxStacked.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBoxStackedActionPerformed(evt);
            }
        });

        Mnemonics.setLocalizedText(LabelValue, NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.LabelValue.text")); // NOI18N
        LabelValue.setForeground(new Color(0, 0, 204));

        jButtonChartSave.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/reports/main/pdf24.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonChartSave, NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.jButtonChartSave.text")); // NOI18N
        jButtonChartSave.setToolTipText(NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.jButtonChartSave.toolTipText")); // NOI18N
        jButtonChartSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonChartSaveActionPerformed(evt);
            }
        });

        jButtonChartPrint.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/reports/main/Print24.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonChartPrint, NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.jButtonChartPrint.text")); // NOI18N
        jButtonChartPrint.setBorder(null);
        jButtonChartPrint.setBorderPainted(false);
        jButtonChartPrint.setToolTipText(NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.jButtonChartPrint.toolTipText")); // NOI18N
        jButtonChartPrint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonChartPrintActionPerformed(evt);
            }
        });

        jButtonChartJpg.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/reports/main/jpg24.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonChartJpg, NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.jButtonChartJpg.text")); // NOI18N
        jButtonChartJpg.setToolTipText(NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.jButtonChartJpg.toolTipText")); // NOI18N
        jButtonChartJpg.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonChartJpgActionPerformed(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(jRadioButton1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jRadioButton2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCheckBoxMultipleAxis)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCheckBoxShowPoints)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCheckBoxStacked)
                .addGap(18, 18, 18)
                .addComponent(jButtonChartJpg, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonChartSave, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonChartPrint, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addGap(19, 19, 19)
                .addComponent(LabelValue, GroupLayout.DEFAULT_SIZE, 453, Short.MAX_VALUE))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(LabelValue)
                        .addGap(0, 0, 0)
                        .addComponent(jButtonChartPrint, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jButtonChartSave, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jRadioButton1)
                        .addComponent(jRadioButton2)
                        .addComponent(jCheckBoxMultipleAxis)
                        .addComponent(jCheckBoxShowPoints)
                        .addComponent(jCheckBoxStacked))
                    .addComponent(jButtonChartJpg, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        content.setLayout(new BorderLayout());

        GroupLayout chartcontentLayout = new GroupLayout(chartcontent);
        chartcontent.setLayout(chartcontentLayout);
        chartcontentLayout.setHorizontalGroup(
            chartcontentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(content, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        chartcontentLayout.setVerticalGroup(
            chartcontentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(chartcontentLayout.createSequentialGroup()
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(content, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jTabbedPane.addTab(NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.chartcontent.TabConstraints.tabTitle"), chartcontent); // NOI18N

        // Placeholder model; statRefresh installs the statistics model in its place.
        TableStats.setModel(new DefaultTableModel(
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
        jScrollPane2.setViewportView(TableStats);

        jSplitPane1.setDividerLocation(500);

        jPanelStat2.setLayout(new BorderLayout());

        jPanelStatBar.setBackground(new Color(255, 255, 255));

        buttonGroup2.add(jRadioButtonBar);
        jRadioButtonBar.setSelected(true);
        Mnemonics.setLocalizedText(jRadioButtonBar, NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.jRadioButtonBar.text")); // NOI18N
        jRadioButtonBar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioButtonBarActionPerformed(evt);
            }
        });

        buttonGroup2.add(jRadioButtonPie);
        Mnemonics.setLocalizedText(jRadioButtonPie, NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.jRadioButtonPie.text")); // NOI18N
        jRadioButtonPie.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioButtonPieActionPerformed(evt);
            }
        });

        jButtonStatisticSave.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/reports/main/pdf24.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonStatisticSave, NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.jButtonStatisticSave.text")); // NOI18N
        jButtonStatisticSave.setToolTipText(NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.jButtonStatisticSave.toolTipText")); // NOI18N
        jButtonStatisticSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonStatisticSaveActionPerformed(evt);
            }
        });

        jButtonStatisticPrint.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/reports/main/Print24.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonStatisticPrint, NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.jButtonStatisticPrint.text")); // NOI18N
        jButtonStatisticPrint.setBorder(null);
        jButtonStatisticPrint.setBorderPainted(false);
        jButtonStatisticPrint.setToolTipText(NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.jButtonStatisticPrint.toolTipText")); // NOI18N
        jButtonStatisticPrint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonStatisticPrintActionPerformed(evt);
            }
        });

        jButtonStatisticsChartJpg.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/reports/main/jpg24.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonStatisticsChartJpg, NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.jButtonStatisticsChartJpg.text")); // NOI18N
        jButtonStatisticsChartJpg.setToolTipText(NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.jButtonStatisticsChartJpg.toolTipText")); // NOI18N
        jButtonStatisticsChartJpg.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonStatisticsChartJpgActionPerformed(evt);
            }
        });

        GroupLayout jPanelStatBarLayout = new GroupLayout(jPanelStatBar);
        jPanelStatBar.setLayout(jPanelStatBarLayout);
        jPanelStatBarLayout.setHorizontalGroup(
            jPanelStatBarLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelStatBarLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jRadioButtonBar)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jRadioButtonPie)
                .addGap(18, 18, 18)
                .addComponent(jButtonStatisticsChartJpg, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonStatisticSave, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonStatisticPrint, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(201, Short.MAX_VALUE))
        );
        jPanelStatBarLayout.setVerticalGroup(
            jPanelStatBarLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelStatBarLayout.createSequentialGroup()
                .addGroup(jPanelStatBarLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelStatBarLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jRadioButtonBar)
                        .addComponent(jRadioButtonPie))
                    .addGroup(jPanelStatBarLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonStatisticSave, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jButtonStatisticPrint, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jButtonStatisticsChartJpg, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addGap(0, 17, Short.MAX_VALUE))
        );

        jPanelStat2.add(jPanelStatBar, BorderLayout.PAGE_START);

        jPanelStat.setLayout(new BorderLayout());
        jPanelStat2.add(jPanelStat, BorderLayout.CENTER);

        jSplitPane1.setRightComponent(jPanelStat2);

        jPanel6.setLayout(new BorderLayout());

        jPanel5.setBackground(new Color(255, 255, 255));
        jPanel5.setPreferredSize(new Dimension(499, 27));

        // Placeholder items; statRefresh replaces them with the series names, and the selected
        // index is used as the series index for the histogram.
        ComboBoxSeries.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        ComboBoxSeries.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                ComboBoxSeriesItemStateChanged(evt);
            }
        });
        ComboBoxSeries.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ComboBoxSeriesActionPerformed(evt);
            }
        });
        ComboBoxSeries.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                ComboBoxSeriesPropertyChange(evt);
            }
        });

        jButtonHistogramChartJpg.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/reports/main/jpg24.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonHistogramChartJpg, NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.jButtonHistogramChartJpg.text")); // NOI18N
        jButtonHistogramChartJpg.setToolTipText(NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.jButtonHistogramChartJpg.toolTipText")); // NOI18N
        jButtonHistogramChartJpg.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonHistogramChartJpgActionPerformed(evt);
            }
        });

        jButtonHistogramSave.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/reports/main/pdf24.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonHistogramSave, NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.jButtonHistogramSave.text")); // NOI18N
        jButtonHistogramSave.setToolTipText(NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.jButtonHistogramSave.toolTipText")); // NOI18N
        jButtonHistogramSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonHistogramSaveActionPerformed(evt);
            }
        });

        jButtonHistogramPrint.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/reports/main/Print24.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonHistogramPrint, NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.jButtonHistogramPrint.text")); // NOI18N
        jButtonHistogramPrint.setBorder(null);
        jButtonHistogramPrint.setBorderPainted(false);
        jButtonHistogramPrint.setToolTipText(NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.jButtonHistogramPrint.toolTipText")); // NOI18N
        jButtonHistogramPrint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonHistogramPrintActionPerformed(evt);
            }
        });

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addComponent(ComboBoxSeries, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jButtonHistogramChartJpg, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonHistogramSave, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonHistogramPrint)
                .addGap(0, 193, Short.MAX_VALUE))
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addComponent(jButtonHistogramChartJpg, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(jButtonHistogramSave, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(jButtonHistogramPrint, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(ComboBoxSeries, GroupLayout.Alignment.LEADING))
                .addGap(0, 0, Short.MAX_VALUE))
        );

        jPanel6.add(jPanel5, BorderLayout.PAGE_START);

        jPanelHisto.setLayout(new BorderLayout());
        jPanel6.add(jPanelHisto, BorderLayout.CENTER);

        jSplitPane1.setLeftComponent(jPanel6);

        jButtonStatisticTabExport.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/reports/main/export24.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonStatisticTabExport, NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.jButtonStatisticTabExport.text")); // NOI18N
        jButtonStatisticTabExport.setBorder(null);
        jButtonStatisticTabExport.setBorderPainted(false);
        jButtonStatisticTabExport.setFocusable(false);
        jButtonStatisticTabExport.setToolTipText(NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.jButtonStatisticTabExport.toolTipText")); // NOI18N
        jButtonStatisticTabExport.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonStatisticTabExportActionPerformed(evt);
            }
        });

        jButtonStatisticTabPrint.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/reports/main/Print24.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonStatisticTabPrint, NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.jButtonStatisticTabPrint.text")); // NOI18N
        jButtonStatisticTabPrint.setBorder(null);
        jButtonStatisticTabPrint.setBorderPainted(false);
        jButtonStatisticTabPrint.setFocusable(false);
        jButtonStatisticTabPrint.setToolTipText(NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.jButtonStatisticTabPrint.toolTipText")); // NOI18N
        jButtonStatisticTabPrint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonStatisticTabPrintActionPerformed(evt);
            }
        });

        jButtonStatisticsPdf.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/reports/main/pdf24.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonStatisticsPdf, NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.jButtonStatisticsPdf.text")); // NOI18N
        jButtonStatisticsPdf.setToolTipText(NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.jButtonStatisticsPdf.toolTipText")); // NOI18N
        jButtonStatisticsPdf.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonStatisticsPdfActionPerformed(evt);
            }
        });

        jButtonStatisticsCSV.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/reports/main/csv24.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonStatisticsCSV, NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.jButtonStatisticsCSV.text")); // NOI18N
        jButtonStatisticsCSV.setToolTipText(NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.jButtonStatisticsCSV.toolTipText")); // NOI18N
        jButtonStatisticsCSV.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonStatisticsCSVActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane2)
            .addComponent(jSplitPane1)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButtonStatisticTabExport, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonStatisticsPdf, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonStatisticsCSV, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonStatisticTabPrint, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jButtonStatisticTabPrint, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonStatisticTabExport, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(jButtonStatisticsPdf, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jButtonStatisticsCSV, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 152, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 279, Short.MAX_VALUE))
        );

        jTabbedPane.addTab(NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.jPanel4.TabConstraints.tabTitle"), jPanel4); // NOI18N

        jLabelInfo.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        Mnemonics.setLocalizedText(jLabelInfo, NbBundle.getMessage(mainTopComponent.class, "mainTopComponent.jLabelInfo.text")); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jTabbedPane)
            .addComponent(jLabelInfo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(jLabelInfo, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTabbedPane))
        );

        setName(NbBundle.getMessage(mainTopComponent.class, "CTL_mainTopComponent")); // NOI18N
        setToolTipText(NbBundle.getMessage(mainTopComponent.class, "HINT_mainTopComponent")); // NOI18N

    }// </editor-fold>//GEN-END:initComponents

/**
 * Switching the date filter installs a new date-range sorter in place of the field filters'
 * sorter.
 */
private void DateFilterOnActionPerformed(ActionEvent evt) {
    filterTable();
}

/**
 * Bar mode: swaps the visible chart options, then refreshes, and refreshCode decides whether the
 * chart is rebuilt.
 */
private void jRadioButton2ActionPerformed(ActionEvent evt) {
    setChartOptionsVisible(false);

    Refresh(); //z hlavni tabulky udela chart
}

/**
 * Line mode, same path as bar mode.
 */
private void jRadioButton1ActionPerformed(ActionEvent evt) {
    setChartOptionsVisible(true);
    Refresh(); //z hlavni tabulky udela chart
}

/**
 * Each date or time edit keeps the range ordered: editing From pushes To forward when needed,
 * editing To pulls From back.
 */
private void jXDateOdActionPerformed(ActionEvent evt) {
    checkDateRange(false);
}

private void jXDateDoActionPerformed(ActionEvent evt) {
    checkDateRange(true);
}

private void jTimeOdStateChanged(ChangeEvent evt) {
    checkDateRange(false);
}

private void jTimeDoStateChanged(ChangeEvent evt) {
    checkDateRange(true);
}

/**
 * Both radio buttons redraw the chart for the selected statistics row; nothing is drawn when no
 * row is selected.
 */
private void jRadioButtonBarActionPerformed(ActionEvent evt) {
    int row = TableStats.getSelectedRow();
    if (row >= 0 && row < TableStats.getRowCount()) {
        showStatChart(row);
    }
}

private void jRadioButtonPieActionPerformed(ActionEvent evt) {
    int row = TableStats.getSelectedRow();
    if (row >= 0 && row < TableStats.getRowCount()) {
        showStatChart(row);
    }
}

/**
 * Switching tabs refreshes with statistics, so the statistics are recomputed on every switch.
 */
private void jTabbedPaneStateChanged(ChangeEvent evt) {
    Refresh();
}

private void jCheckBoxMultipleAxisActionPerformed(ActionEvent evt) {
    Refresh();
}

private void jCheckBoxStackedActionPerformed(ActionEvent evt) {
    Refresh();
}

private void jCheckBoxShowPointsActionPerformed(ActionEvent evt) {
    Refresh();
}

/**
 * The Set button applies the date range by installing a new sorter on the table.
 */
private void jButtonSetActionPerformed(ActionEvent evt) {
    filterTable();
}

/**
 * Exports through ExportDataJDialog; it differs from the statistics export only in passing false
 * where that one passes true, and the chosen file is passed on as picked.
 */
private void jButtonExportActionPerformed(final ActionEvent evt) {

    if (data != null) {

        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

        //dialog pro nazev souboru
        chooser.setDialogTitle(bundle.getString("SELECT_XLS_FILE_FOR_EXPORT"));

        chooser.setFileFilter(new FileNameExtensionFilter(bundle.getString("XLS_FILE"), "xls"));

        int returnValue = chooser.showSaveDialog(WindowManager.getDefault().getMainWindow());

        if (returnValue == JFileChooser.APPROVE_OPTION) {

            //Export dat - exportDialog
            ExportDataJDialog exportAllData = new ExportDataJDialog(WindowManager.getDefault().getMainWindow(), true, chooser.getSelectedFile(), false);
            exportAllData.setLocationRelativeTo(mainTopComponent.this.getRootPane());
            exportAllData.setVisible(true);
        }
    }

}

/**
 * The chart buttons act on the chart or panel from the last build of their tab.
 */
private void jButtonChartSaveActionPerformed(final ActionEvent evt) {
    savePdfChart(chart);
}

private void jButtonChartPrintActionPerformed(ActionEvent evt) {
    chartPanel.createChartPrintJob();
}

private void jButtonChartJpgActionPerformed(final ActionEvent evt) {
    exportChartImage(chart);
}

/**
 * Draws a relative-frequency histogram of the series chosen in the combo, replacing the previous
 * one. It also fires while statRefresh refills the combo; the emptied combo reports -1, which is
 * skipped.
 */
private void ComboBoxSeriesActionPerformed(ActionEvent evt) {

    if (ComboBoxSeries.getSelectedIndex() >= 0) {

        int selected = ComboBoxSeries.getSelectedIndex(); //cislo serie
        if (data != null) {

            try {
                if (chartPanelH != null) {
                    jPanelHisto.remove(chartPanelH);
                }

                HistogramDataset dataset = new HistogramDataset();
                dataset.setType(HistogramType.RELATIVE_FREQUENCY);

                // Copies the primitive list into the double array that HistogramDataset takes.
                double[] value2 = new double[data.mydata.data[selected].size()];
                int a = 0;
                for (double b : data.mydata.data[selected].toArray()) {
                    value2[a] = b;
                    a++;
                }

                //pocet useku histogramu
                int limit = (int) (data.getMax(selected) / 10.0);
                // The bin count is the series maximum divided by 10, cut to an int and at least 1.
                // Example: a maximum of 57 gives 5 bins; a maximum of 8, or any negative maximum,
                // gives 1.
                if (limit <= 0) {
                    limit = 1;
                }
                // The series key is the series index.
                dataset.addSeries(selected, value2, limit);

                chartHistogram = ChartFactory.createHistogram("Histogram", "number", "value", dataset, PlotOrientation.VERTICAL, false, false, false);

                chartPanelH = new ChartPanel(chartHistogram);

                jPanelHisto.add(chartPanelH);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        jPanelHisto.validate();
    }

}

private void jButtonStatisticSaveActionPerformed(final ActionEvent evt) {
    savePdfChart(chartS);
}

private void jButtonStatisticPrintActionPerformed(ActionEvent evt) {
    chartPanelS.createChartPrintJob();
}

private void jButtonStatisticsChartJpgActionPerformed(final ActionEvent evt) {
    exportChartImage(chartS);
}

private void jButtonHistogramChartJpgActionPerformed(final ActionEvent evt) {
    exportChartImage(chartHistogram);
}

private void jButtonHistogramSaveActionPerformed(final ActionEvent evt) {
    savePdfChart(chartHistogram);
}

private void jButtonHistogramPrintActionPerformed(ActionEvent evt) {
    chartPanelH.createChartPrintJob();
}

/**
 * Prints the data table fitted to page width with "device/datalog/view" as header and a page
 * number footer; printer errors are dropped.
 */
private void jButtonPrintActionPerformed(ActionEvent evt) {

    try {
        MessageFormat headerFormat = new MessageFormat(infoPathText());
        // MessageFormat fills {0} with the page number.
        MessageFormat footerFormat = new MessageFormat("Page {0}");
        TableData.print(JTable.PrintMode.FIT_WIDTH, headerFormat, footerFormat, true, null, true, null);
    } catch (PrinterException pe) {
    }
}

/**
 * Statistics export through the same dialog as the data export, with true as its last argument.
 */
private void jButtonStatisticTabExportActionPerformed(final ActionEvent evt) {
    if (data != null) {

        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

        //dialog pro nazev souboru
        chooser.setDialogTitle(bundle.getString("SELECT_XLS_FILE_FOR_EXPORT"));

        chooser.setFileFilter(new FileNameExtensionFilter(bundle.getString("XLS_FILE"), "xls"));

        int returnValue = chooser.showSaveDialog(WindowManager.getDefault().getMainWindow());

        if (returnValue == JFileChooser.APPROVE_OPTION) {

            //Export statistik - exportDialog
            ExportDataJDialog exportAllData = new ExportDataJDialog(WindowManager.getDefault().getMainWindow(), true, chooser.getSelectedFile(), true);
            exportAllData.setLocationRelativeTo(mainTopComponent.this.getRootPane());
            exportAllData.setVisible(true);
        }
    }
}

/**
 * Landscape print of the statistics table; the header adds the STATISTICS label from the dialogs
 * bundle to the path, and there is no footer.
 */
private void jButtonStatisticTabPrintActionPerformed(ActionEvent evt) {

    try {
        String myText = infoPathText();
        String SEPARATOR = "   ";
        myText = myText + SEPARATOR + ResourceBundle.getBundle("org/renvimex/reports/dialogs/Bundle").getString("STATISTICS");

        MessageFormat headerFormat = new MessageFormat(myText);

        HashPrintRequestAttributeSet set = new HashPrintRequestAttributeSet();
        set.add(OrientationRequested.LANDSCAPE);

        TableStats.print(JTable.PrintMode.FIT_WIDTH, headerFormat, null, true, set, true, null);
    } catch (PrinterException pe) {
    }

}

/**
 * The PDF and CSV buttons of both tabs share exportPdf and exportCsv and differ only in the table
 * passed.
 */
private void jButtonStatisticsPdfActionPerformed(ActionEvent evt) {
    exportPdf(TableStats);
}

private void jButtonPdfActionPerformed(ActionEvent evt) {
    exportPdf(TableData);
}

private void jButtonCSVActionPerformed(ActionEvent evt) {
    exportCsv(TableData);
}

private void jButtonStatisticsCSVActionPerformed(ActionEvent evt) {
    exportCsv(TableStats);
}

/**
 * Empty handlers; the histogram is driven by the combo's action listener alone.
 */
private void ComboBoxSeriesPropertyChange(PropertyChangeEvent evt) {
}

private void ComboBoxSeriesItemStateChanged(ItemEvent evt) {
}
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JComboBox ComboBoxSeries;
    private JCheckBox DateFilterOn;
    private JLabel LabelValue;
    private JXTable TableData;
    private JTable TableStats;
    private ButtonGroup buttonGroup1;
    private ButtonGroup buttonGroup2;
    private JPanel chartcontent;
    private JPanel content;
    private JButton jButtonCSV;
    private JButton jButtonChartJpg;
    private JButton jButtonChartPrint;
    private JButton jButtonChartSave;
    private JButton jButtonExport;
    private JButton jButtonHistogramChartJpg;
    private JButton jButtonHistogramPrint;
    private JButton jButtonHistogramSave;
    private JButton jButtonPdf;
    private JButton jButtonPrint;
    private JButton jButtonSet;
    private JButton jButtonStatisticPrint;
    private JButton jButtonStatisticSave;
    private JButton jButtonStatisticTabExport;
    private JButton jButtonStatisticTabPrint;
    private JButton jButtonStatisticsCSV;
    private JButton jButtonStatisticsChartJpg;
    private JButton jButtonStatisticsPdf;
    private JCheckBox jCheckBoxMultipleAxis;
    private JCheckBox jCheckBoxShowPoints;
    private JCheckBox jCheckBoxStacked;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabelInfo;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanelFilter;
    private JPanel jPanelHisto;
    private JPanel jPanelStat;
    private JPanel jPanelStat2;
    private JPanel jPanelStatBar;
    private JRadioButton jRadioButton1;
    private JRadioButton jRadioButton2;
    private JRadioButton jRadioButtonBar;
    private JRadioButton jRadioButtonPie;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPaneData;
    private JScrollPane jScrollPaneFilter;
    private JSplitPane jSplitPane1;
    private JTabbedPane jTabbedPane;
    private JSpinner jTimeDo;
    private JSpinner jTimeOd;
    private JXDatePicker jXDateDo;
    private JXDatePicker jXDateOd;
    // End of variables declaration//GEN-END:variables

    @Override
    public final void componentOpened() {
        // Only the base class's activation hook runs on open; selected and the timer are set in
        // componentActivated.
        super.componentActivated();
    }

    @Override
    public final void componentClosed() {
        // Cleared first so the search below cannot pick this window; the search is queued until
        // after the close has been processed.
        selected = null;
        timer.stop();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                //najdi jiny zobrazeny mainTopComponent
                if (selected == null) {
                    // The break leaves only the inner loop, so a showing instance found in a later
                    // mode replaces one found earlier.
                    for (Mode m : WindowManager.getDefault().getModes()) {
                        for (TopComponent comp : WindowManager.getDefault().getOpenedTopComponents(m)) {
                            if (comp.getClass() == mainTopComponent.class && ((mainTopComponent) comp).isShowing()) {
                                selected = (mainTopComponent) comp;
                                break;
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Pri aktivaci se komponenta nastavi jako vybrana a spusti se casovac pro synchronizaci filtru
     */
    @Override
    public final void componentActivated() {
        // Activation makes this window the one the export helpers check; the timer keeps running
        // while other windows are active, until this one closes.
        selected = this;
        timer.start();
    }

    /**
     * Only a version marker is written.
     */
    final void writeProperties(Properties p) {
        p.setProperty("version", "1.0");
    }

    final void readProperties(Properties p) {
        String version = p.getProperty("version");
    }

    /**
     * Picker and spinner get the same Date, so dateFrom gives it back down to the second.
     */
    public final void SetDateFrom(Date d) {
        jXDateOd.setDate(d);
        jTimeOd.getModel().setValue(d);
    }

    public final void SetDateTo(Date d) {
        jXDateDo.setDate(d);
        jTimeDo.getModel().setValue(d);
    }

    /**
     * Merges the picker's day with the spinner's hours, minutes and seconds; milliseconds come
     * from the picker's value. Example: a picker at midnight and a spinner showing 14:30:15 give
     * that day at 14:30:15.
     */
    public final Date dateFrom() {

        Date d1 = jXDateOd.getDate();
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(d1);

        Date t1 = (Date) jTimeOd.getValue();
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(t1);

        cal1.set(Calendar.HOUR_OF_DAY, cal2.get(Calendar.HOUR_OF_DAY));
        cal1.set(Calendar.MINUTE, cal2.get(Calendar.MINUTE));
        cal1.set(Calendar.SECOND, cal2.get(Calendar.SECOND));

        Date result = new Date(cal1.getTimeInMillis());

        return result;
    }

    /**
     * The same merge for the To controls.
     */
    public final Date dateTo() {
        Date d1 = jXDateDo.getDate();
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(d1);

        Date t1 = (Date) jTimeDo.getValue();
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(t1);

        cal1.set(Calendar.HOUR_OF_DAY, cal2.get(Calendar.HOUR_OF_DAY));
        cal1.set(Calendar.MINUTE, cal2.get(Calendar.MINUTE));
        cal1.set(Calendar.SECOND, cal2.get(Calendar.SECOND));

        Date result = new Date(cal1.getTimeInMillis());

        return result;
    }

    /**
     * Called after each date or time edit; when From lies after To one side is moved onto the
     * other, so the range is never reversed. true means the To side was edited and From is set to
     * To; false moves To up to From.
     */
    private void checkDateRange(boolean OdDo) {
        /*OdDo-True-upravi se datum OD na datum DO
         OdDo-False-upravi se datum DO na datum OD
         */
        Date OD = dateFrom();
        Date DO = dateTo();

        if (OD.after(DO)) { //Datum OD je novejsi nez DO

            if (OdDo) {
                jXDateOd.setDate(DO);
                jTimeOd.getModel().setValue(DO);
            } else {
                jXDateDo.setDate(OD);
                jTimeDo.getModel().setValue(OD);
            }
        }
    }

    /**
     * Installs a fresh plain sorter over the raw or bucketed model with a DateRowFilter over
     * dateFrom and dateTo when the checkbox is on, and none otherwise.
     */
    public final void filterTable() {

        Boolean filterAktivni = DateFilterOn.isSelected();

        TableRowSorter sorter;
        // The model follows Tick, so after a Tick change the matching model must already be
        // installed, as refreshCode does before calling this.
        if (Tick == 0) {
            sorter = new TableRowSorter<dataTableModel>(HlavniTableModel);
        } else {
            sorter = new TableRowSorter<dataTableModel>(PomocnyTableModel);
        }

        if (filterAktivni) {
            DateRowFilter filter = new DateRowFilter();

            filter.DatumOd = dateFrom();
            filter.DatumDo = dateTo();

            sorter.setRowFilter(filter);
        } else {
            sorter.setRowFilter(null);
        }

        TableData.setRowSorter(sorter); //filtrovaci

    }

    /**
     * Refresh po zmene zdrojovych dat
     * @param refreshStats true/false
     */
    public final void Refresh(boolean refreshStats) {

        // Stays 0 when there is no data or no date list.
        int records = 0;
        try {
            records = data.mydata.dates.size();
        } catch (Exception e) {
        }

        // With records present the work is handed to a modal RefreshJDialog shown once the window
        // system is ready; an empty dataset goes straight to refreshCode.
        if (records > 0) {

            final RefreshJDialog dialog = new RefreshJDialog(new JFrame(), true, this, refreshStats);
            WindowManager.getDefault().invokeWhenUIReady(new Runnable() {

                @Override
                public void run() {

                    dialog.setLocationRelativeTo(mainTopComponent.this.getRootPane());

                    try {
                        // The dialog is centred on the window found under this preferred ID, which
                        // may be another instance, and on this one otherwise.
                        TopComponent ted = WindowManager.getDefault().findTopComponent("mainTopComponent");
                        if (ted != null) {
                            dialog.setLocationRelativeTo(ted.getRootPane());
                        }
                    } catch (Exception e) {
                        dialog.setLocationRelativeTo(mainTopComponent.this.getRootPane());
                    }
                    dialog.setVisible(true);
                }
            });

        } else {
            refreshCode(refreshStats);
        }

        if (jTabbedPane.getSelectedComponent().equals(jPanel2)) { //tabulka dat
            //zkontroluj a synchronizuj sirky filtru
            syncFilterWidths();
        }

    }

    /**
     *
     * @param refreshStats true/false
     */
    public final void refreshCode(boolean refreshStats) {

        // Any error is printed and dropped, so a failure leaves the tab partly rebuilt.
        try {
            // Tab 0 is the data table.
            if (jTabbedPane.getSelectedIndex() == 0) {

                Boolean nastavDataDoTabulky = false;
                final mainTopComponent self = this;

                if (setNeedsRefresh) { //vynucene obnoveni
                    nastavDataDoTabulky = true;
                    setNeedsRefresh = false;
                } else {

                    // A table rebuild is due when Tick or Agregate differs from the last table
                    // build, there is no dataset, or the dataset flags a new table. Example: after
                    // Tick goes from 0 to 3, TickTable is still 0, so the table is rebuilt with
                    // 15-minute buckets and TickTable becomes 3.
                    if (Tick.intValue() != TickTable.intValue() || Agregate.intValue() != AgregateTable.intValue() || data == null || data.mydata.newSetTable) {
                        nastavDataDoTabulky = true;
                    }
                }

                // Nothing is rebuilt without data, even when a rebuild is due.
                if (nastavDataDoTabulky && data != null) {

                    TickTable = Tick;
                    AgregateTable = Agregate;
                    data.mydata.newSetTable = false;

                    // The date controls are reset to the data's span: From to the first record and
                    // To one second past the last, so the last record lies inside the range rather
                    // than on its edge.
                    SetDateFrom(data.mydata.dates.get(0));

                    int velikost = data.mydata.dates.size();
                    Date cas = data.mydata.dates.get(velikost - 1);
                    Calendar realTime = Calendar.getInstance();
                    realTime.setTime(cas);
                    realTime.add(Calendar.SECOND, 1);
                    SetDateTo(realTime.getTime());

                    if (self.Tick == 0) { //bez agregace
                        self.HlavniTableModel = new dataTableModel(self.data);
                        TableData.clearSelection();
                        self.TableData.setModel(HlavniTableModel);
                        // Reordering is switched off because the filter fields are matched to
                        // columns by position.
                        self.TableData.getTableHeader().setReorderingAllowed(false); //Nutne pro fungovani filtru
                        TableData.repaint();

                    } else { //agregacni tabulka

                        // Bucket length in seconds per Tick: 1 gives 60, 2 gives 300, and so up to
                        // 10, which gives 2,592,000 for thirty days; an unknown Tick gives 1.
                        // Example: Tick 3 makes 900-second buckets.
                        TimeGroup zoomTime = new TimeGroup();

                        int quants = 0;
                        switch (Tick) {
                            case 0: //SEC
                            {
                                quants = 1;
                                break;
                            }
                            case 1: //MINUTE
                            {
                                quants = 1 * 60;
                                break;
                            }
                            case 2: //5 MINUT
                            {
                                quants = 5 * 60;
                                break;
                            }
                            case 3: //15 MINUT
                            {
                                quants = 15 * 60;
                                break;
                            }
                            case 4: //30 MINUT
                            {
                                quants = 30 * 60;
                                break;
                            }
                            case 5: //HOUR
                            {
                                quants = 60 * 60;
                                break;
                            }
                            case 6: //6 HODIN
                            {
                                quants = 6 * 3600;
                                break;
                            }
                            case 7: //SPLIT_DAY
                            {
                                quants = 12 * 3600;
                                break;
                            }
                            case 8: //DAY
                            {
                                quants = 24 * 3600;
                                break;
                            }
                            case 9: //WEEK
                            {
                                quants = (7 * 24) * 3600;
                                break;
                            }
                            case 10: //MONTH
                            {
                                quants = (30 * 24) * 3600;
                                break;
                            }
                            default:
                                quants = 1;
                                break;
                        }

                        // Cached buckets are used as they are; only clearTimeZoom or
                        // groupForChartLimit makes them follow the current Tick and Agregate.
                        if (self.seriesZoom == null) {
                            seriesZoom = zoomTime.GroupTime(data.mydata.data, Agregate, quants, data.mydata.dates);
                        }
                        // The bucketed table borrows the names and formats of the source data,
                        // since bucketing changes only values and dates.
                        if (Tick != 0) {
                            myDATA grzoomData = new myDATA();
                            grzoomData.mydata.data = seriesZoom.serie;
                            grzoomData.mydata.dates = seriesZoom.seriedates;
                            //nazvy a formaty zustavaji stejne
                            grzoomData.mydata.seriesColumnFormats = data.mydata.seriesColumnFormats;
                            grzoomData.mydata.seriesColumnNames = data.mydata.seriesColumnNames;
                            self.PomocnyTableModel = new dataTableModel(grzoomData);
                        } else {
                            self.PomocnyTableModel = new dataTableModel(data);

                        }
                        TableData.clearSelection();
                        self.TableData.setRowSorter(null);
                        self.TableData.setModel(PomocnyTableModel);
                        self.TableData.getTableHeader().setReorderingAllowed(false); //Aby nesli presouvat sloupce (kvuli filtrum)
                        TableData.repaint();

                    }

                    //pri tahani oddelovace sloupcu se synchronizuji filtry
                    if (!headerSyncAdded) {
                    headerSyncAdded = true;
                    TableData.getTableHeader().addMouseMotionListener(new MouseMotionListener() {
                        @Override
                        public void mouseDragged(MouseEvent e) {
                            syncFilterWidths();
                        }

                        @Override
                        public void mouseMoved(MouseEvent e) {

                        }
                    });
                    }

                    // The new model must be installed before these two calls: filterTable builds
                    // its sorter over it and createFilter reads its column count.
                    filterTable();
                    // Builds the filter fields for the new columns; their sorter replaces the
                    // date-range one until the date filter is switched again.
                    createFilter();

                    setHighlighters();

                    // One renderer, initialised with the dataset, draws both numbers and dates.
                    MujDisplayRenderer renderer = new MujDisplayRenderer();
                    renderer.init(data);
                    TableData.setDefaultRenderer(Double.class, renderer);
                    TableData.setDefaultRenderer(Date.class, renderer);
                    TableData.setAutoCreateRowSorter(true);

                    TableData.packAll();

                    // Each rebuild installs a new model, so each model gets one listener that
                    // realigns the fields on any data change.
                    TableData.getModel().addTableModelListener(new TableModelListener() {
                        public void tableChanged(TableModelEvent e) {
                            syncFilterWidths();
                        }
                    });

                    // Realigns once more after pending layout has run and the column widths are
                    // settled.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            syncFilterWidths();
                        }
                    });

                }
            }

            // Tab 1 holds the charts.
            if (jTabbedPane.getSelectedIndex() == 1) { //grafy
                // A chart rebuild is due under the same kind of test as the table, against
                // TickChart and AgregateChart.
                if (Tick.intValue() != TickChart.intValue() || Agregate.intValue() != AgregateChart.intValue() || data == null || data.mydata.newSetChart) {

                    if (data != null) {

                        TickChart = Tick;
                        AgregateChart = Agregate;
                        data.mydata.newSetChart = true;

                        // The checkbox states are copied once here, so createChart and
                        // showBarChart work from one consistent set.
                        multipleAxis = jCheckBoxMultipleAxis.isSelected(); //reaguj na zmenu
                        showBullets = jCheckBoxShowPoints.isSelected();
                        switchClick = jCheckBoxStacked.isSelected();

                        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                        // With a bucket chosen, the cache is filled here so both chart types can
                        // use it; the Tick-to-seconds table repeats the one used for the table.
                        if (Tick > 0) {
                            TimeGroup zoomTime = new TimeGroup();
                            int quants = 0;
                            switch (Tick) {
                                case 0: //SEC
                                {
                                    quants = 1;
                                    break;
                                }
                                case 1: //MINUTE
                                {
                                    quants = 1 * 60;
                                    break;
                                }
                                case 2: //5 MINUT
                                {
                                    quants = 5 * 60;
                                    break;
                                }
                                case 3: //15 MINUT
                                {
                                    quants = 15 * 60;
                                    break;
                                }
                                case 4: //30 MINUT
                                {
                                    quants = 30 * 60;
                                    break;
                                }
                                case 5: //HOUR
                                {
                                    quants = 60 * 60;
                                    break;
                                }
                                case 6: //6 HODIN
                                {
                                    quants = 6 * 3600;
                                    break;
                                }
                                case 7: //SPLIT_DAY
                                {
                                    quants = 12 * 3600;
                                    break;
                                }
                                case 8: //DAY
                                {
                                    quants = 24 * 3600;
                                    break;
                                }
                                case 9: //WEEK
                                {
                                    quants = (7 * 24) * 3600;
                                    break;
                                }
                                case 10: //MONTH
                                {
                                    quants = (30 * 24) * 3600;
                                    break;
                                }
                                default:
                                    quants = 1;

                            }
                            if (seriesZoom == null) {
                                seriesZoom = zoomTime.GroupTime(data.mydata.data, Agregate, quants, data.mydata.dates);
                            }
                        }

                        // Line chart from createChart, placed in content in place of the previous
                        // panel.
                        if (jRadioButton1.isSelected()) { //casovy graf

                            if (chartPanel != null) {
                                content.remove(chartPanel);
                            }
                            validate();

                            chart = createChart();

                            // Locking the crosshairs on data snaps them to a data point, so the
                            // listener in createChart finds an exact time in the series.
                            chart.getXYPlot().setDomainCrosshairVisible(true);
                            chart.getXYPlot().setDomainCrosshairLockedOnData(true);
                            chart.getXYPlot().setRangeCrosshairVisible(true);
                            chart.getXYPlot().setRangeCrosshairLockedOnData(true);

                            chartPanel = new ChartPanel(chart);
                            chartPanel.setDomainZoomable(true);
                            chartPanel.setRangeZoomable(true);

                            CompoundBorder a = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4), BorderFactory.createEtchedBorder());
                            chartPanel.setBorder(a);
                            chartPanel.setPreferredSize(content.getPreferredSize());
                            chartPanel.setMinimumSize(content.getPreferredSize());
                            chartPanel.setMaximumSize(content.getMaximumSize());

                            // Without an entity collection no per-item entities are recorded while
                            // drawing, so tooltips and item lookups on this panel have nothing to
                            // find.
                            chartPanel.getChartRenderingInfo().setEntityCollection(null); //rychlost a pamet
                            content.add(chartPanel);
                        } else { //sloupcovy graf

                            // Bar chart: with more than 20 records the data is bucketed first,
                            // which also changes Tick, Agregate and seriesZoom for later table
                            // refreshes.
                            groupForChartLimit(false);

                            // Tick here may be the value groupForChartLimit has just set.
                            if (Tick != 0) {

                                TimeSeries value[] = new TimeSeries[seriesZoom.serie.length];
                                for (int a = 0; a < value.length; a++) { //pro jednu serii
                                    value[a] = createTimeSeries(seriesZoom.serie[a], seriesZoom.seriedates, data.mydata.seriesColumnNames[a]);
                                }
                                showBarChart(value);
                            } else {
                                TimeSeries value[] = new TimeSeries[data.mydata.data.length];
                                for (int a = 0; a < value.length; a++) { //pro jednu serii
                                    value[a] = createTimeSeries(data.mydata.data[a], data.mydata.dates, data.mydata.seriesColumnNames[a]);
                                }
                                showBarChart(value);
                            }
                        }

                        this.validate();
                        this.setCursor(Cursor.getDefaultCursor());
                    }
                }
            }

            // Statistics are refreshed whichever tab is selected.
            if (refreshStats) statRefresh();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*Nazev,Prum,Min,Max,...*/
    public final void statRefresh() {

        // Emptying the combo fires its action with index -1, which ComboBoxSeriesActionPerformed
        // skips.
        ComboBoxSeries.removeAllItems();

        try {
            if (data != null) {
                // One row per statistic, with its name in column 0 and one value per series after
                // it, matching the names array built below.
                Object[][] statistics = data.getStatistics();

                String[] names = new String[data.mydata.seriesColumnNames.length + 1]; //navic sloupec s nazvem polozky

                names[0] = bundle.getString("ITEM");

                System.arraycopy(data.mydata.seriesColumnNames, 0, names, 1, data.mydata.seriesColumnNames.length);

                DefaultTableModel tableStats = new DefaultTableModel(statistics, names);
                TableStats.setModel(tableStats);
                TableStats.getTableHeader().setReorderingAllowed(false);

                //sude a liche radky
                ((JXTable) TableStats).setHighlighters(new Highlighter[]{HighlighterFactory.createAlternateStriping()});

                // Registered for Object.class because DefaultTableModel reports Object for every
                // column.
                final MujDisplayRendererStats renderer = new MujDisplayRendererStats();
                renderer.init(data);
                TableStats.setDefaultRenderer(Object.class, renderer);

                // Adding the first name to the emptied combo selects it, which fires the action
                // listener and draws the histogram for series 0.
                for (String myName : data.mydata.seriesColumnNames) {
                    ComboBoxSeries.addItem(myName);

                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Asks for a PDF file and hands the chart, A4 paper and the series formats to the modal
     * SavePdfJDialog; without an active window or data nothing happens.
     */
    private void savePdfChart(JFreeChart chartToSave) {

        try {
            if (mainTopComponent.selected == null) {
                return;
            }
            if (data == null) {
                return;
            }

            JFileChooser chooser = new JFileChooser();
            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

            //dialog pro nazev souboru
            chooser.setDialogTitle(bundle.getString("SELECT_PDF_FILE_FOR_SAVE"));
            chooser.setFileFilter(new FileNameExtensionFilter(bundle.getString("PDF_FILE"), "pdf"));

            int returnValue = chooser.showSaveDialog(WindowManager.getDefault().getMainWindow());

            if (returnValue == JFileChooser.APPROVE_OPTION) {

                File selectedFile = chooser.getSelectedFile();

                selectedFile = Utility.checkFileExtension(selectedFile, "pdf"); //spravna pripona

                String[] formatData = data.mydata.seriesColumnFormats;
                //vyvol modalni dialog                    
                SavePdfJDialog savePDF = new SavePdfJDialog(WindowManager.getDefault().getMainWindow(), true, selectedFile, chartToSave, null, "", MediaSizeName.ISO_A4, 1, true, 0, formatData);
                savePDF.setLocationRelativeTo(mainTopComponent.this.getRootPane());
                savePDF.setVisible(true);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Asks JPG or PNG, then a file, and hands the chart to SavePdfJDialog with 1 for JPG or 2 for
     * PNG where savePdfChart passes 0; no series formats are passed.
     */
    private void exportChartImage(JFreeChart chartToExport) {

        try {
            if (mainTopComponent.selected == null) {
                return;
            }
            if (mainTopComponent.selected.data == null) {
                return;
            }

            Object[] options = {bundle.getString("JPG_FILE"), bundle.getString("PNG_FILE"), bundle.getString("CANCEL")};
            // Returns the index of the pressed button, 0 JPG, 1 PNG, 2 Cancel, or -1 when the
            // dialog is closed.
            int typSouboru = JOptionPane.showOptionDialog(WindowManager.getDefault().getMainWindow(),
                    bundle.getString("VYBERTE_TYP_EXPORTU"),
                    bundle.getString("TYP_EXPORTU"),
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    options,
                    options[2]);

            if (typSouboru == 2) { //cancel
                return;
            }

            // Catches the -1 of a closed dialog.
            if (typSouboru != 0 && typSouboru != 1) {
                return;
            }

            JFileChooser chooser = new JFileChooser();
            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

            if (typSouboru == 0) { //0-JPG

                //dialog pro nazev souboru
                chooser.setDialogTitle(bundle.getString("SELECT_JPG_FILE_FOR_SAVE"));

                chooser.setFileFilter(new FileNameExtensionFilter(bundle.getString("JPG_FILE"), "jpg"));
            } else { //1-PNG

                //dialog pro nazev souboru
                chooser.setDialogTitle(bundle.getString("SELECT_PNG_FILE_FOR_SAVE"));

                chooser.setFileFilter(new FileNameExtensionFilter(bundle.getString("PNG_FILE"), "png"));
            }

            int returnValue = chooser.showSaveDialog(WindowManager.getDefault().getMainWindow());

            if (returnValue == JFileChooser.APPROVE_OPTION) {

                File selectedFile = chooser.getSelectedFile();
                if (typSouboru == 0) { //JPG
                    selectedFile = Utility.checkFileExtension(selectedFile, "jpg"); //spravna pripona
                } else { //PNG
                    selectedFile = Utility.checkFileExtension(selectedFile, "png"); //spravna pripona
                }

                String[] formatData = null;
                //vyvol modalni dialog                    
                SavePdfJDialog savePDF = new SavePdfJDialog(WindowManager.getDefault().getMainWindow(), true, selectedFile, chartToExport, null, "", MediaSizeName.ISO_A4, 1, true, typSouboru == 0 ? 1 : 2, formatData);
                savePDF.setLocationRelativeTo(mainTopComponent.this.getRootPane());
                savePDF.setVisible(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks for a CSV file and passes the given table to the modal CsvJDialog; without data nothing
     * happens.
     */
    private void exportCsv(final JTable tab) {

        if (data != null) {

            JFileChooser chooser = new JFileChooser();
            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

            //dialog pro nazev souboru
            chooser.setDialogTitle(bundle.getString("SELECT_CSV_FILE_FOR_EXPORT"));
            chooser.setFileFilter(new FileNameExtensionFilter(bundle.getString("CSV_FILE"), "csv"));
            int returnValue = chooser.showSaveDialog(WindowManager.getDefault().getMainWindow());
            if (returnValue == JFileChooser.APPROVE_OPTION) {

                File selectedFile = chooser.getSelectedFile();

                selectedFile = Utility.checkFileExtension(selectedFile, "csv"); //spravna pripona

                //vyvol modalni dialog                    
                CsvJDialog saveCSV = new CsvJDialog(WindowManager.getDefault().getMainWindow(), true, selectedFile, tab);
                saveCSV.setLocationRelativeTo(mainTopComponent.this.getRootPane());
                saveCSV.setVisible(true);

            }
        }
    }

    /**
     * Asks for a PDF file and passes the given table, the source info text and the series formats
     * to the modal PdfSettingJDialog.
     */
    private void exportPdf(JTable tab) {

        if (data != null) {

            JFileChooser chooser = new JFileChooser();
            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

            //dialog pro nazev souboru
            chooser.setDialogTitle(bundle.getString("SELECT_PDF_FILE_FOR_EXPORT"));
            chooser.setFileFilter(new FileNameExtensionFilter(bundle.getString("PDF_FILE"), "pdf"));
            int returnValue = chooser.showSaveDialog(WindowManager.getDefault().getMainWindow());
            if (returnValue == JFileChooser.APPROVE_OPTION) {

                File selectedFile = chooser.getSelectedFile();

                selectedFile = Utility.checkFileExtension(selectedFile, "pdf"); //spravna pripona

                //vyvol modalni dialog                    
                PdfSettingJDialog savePDF = new PdfSettingJDialog(WindowManager.getDefault().getMainWindow(), true, selectedFile, tab, infoLabelText(), this.data.mydata.seriesColumnFormats);
                savePDF.setLocationRelativeTo(mainTopComponent.this.getRootPane());
                savePDF.setVisible(true);

            }
        }
    }

    /**
     * Clears the crosshair value text and shows the options of the chosen chart kind: multiple
     * axes and points for the line chart, stacking for the bar chart.
     */
    private void setChartOptionsVisible(Boolean vyber) {
        LabelValue.setText("");

        if (vyber) { //line
            jCheckBoxMultipleAxis.setVisible(true);
            jCheckBoxShowPoints.setVisible(true);
            jCheckBoxStacked.setVisible(false);
        } else { //BAR
            jCheckBoxMultipleAxis.setVisible(false);
            jCheckBoxShowPoints.setVisible(false);
            jCheckBoxStacked.setVisible(true);
        }

    }

    /**
     * Pri prekroceni limitu zaznamu pro graf data agreguje do vhodneho casoveho useku
     *
     * @param Chart true = spojnicovy graf, false = sloupcovy graf
     */
    private void groupForChartLimit(Boolean Chart) {

        /*Limity pro max zobrazeni*/
        Integer recordsNumber = data.mydata.dates.size(); //pocet zaznamu
        // With a bucket active the count is that of the buckets, not of the raw records.
        if (Tick != 0) {
            recordsNumber = this.seriesZoom.seriedates.size();
        }
        Integer RECORDS_LIMIT = CHART_RECORDS_LIMIT_BAR;
        if (Chart) {
            RECORDS_LIMIT = CHART_RECORDS_LIMIT;
        }

        // Nothing changes while the count is within the limit.
        if (recordsNumber > RECORDS_LIMIT) {

            Integer maximalnicasoveIntervaly = data.mydata.dates.size();
            Date firstDate1 = data.mydata.dates.get(0);
            Date endDate1 = data.mydata.dates.get(maximalnicasoveIntervaly - 1);
            Double rozdilCasu = 0.0;
            rozdilCasu += ((endDate1.getTime() - firstDate1.getTime()) / 1000 / RECORDS_LIMIT);

            /*Zaokrouhli*/
            Integer Tick = 1;
            // This local Tick and quants start at 1 and 60 and keep those values when no branch
            // below matches.
            Integer quants = 60;

            // Picks the first bucket whose length lies above the needed seconds: under 60 gives
            // one minute, under 300 five minutes, and so up to thirty days.
            if (rozdilCasu < 60) { //MENE MINUTY                    
                Tick = 1;
                quants = 60; //1 MIN
            } else if (rozdilCasu < 300) { //5 MINUT                                            
                Tick = 2;
                quants = 300;
            } else if (rozdilCasu < 900) { //15 MINUT                                            
                Tick = 3;
                quants = 900;
            } else if (rozdilCasu < 1800) { //30 MINUT                                            
                Tick = 4;
                quants = 1800;
            } else if (rozdilCasu < 3600) { //HODINA                                            
                Tick = 5;
                quants = 3600;
            } else if (rozdilCasu < 21600) { //6 HODIN                                            
                Tick = 6;
                quants = 6 * 3600;
            } else if (rozdilCasu < 43200) { //PULDEN                                            
                Tick = 7;
                quants = 12 * 3600;
            } else if (rozdilCasu < 86400) { //DEN                                          
                Tick = 8;
                quants = 24 * 3600;
            } else if (rozdilCasu < 604800) { //TYDEN                                            
                Tick = 9;
                quants = 7 * 24 * 3600;
            } else if (rozdilCasu < (30 * 3600 * 24)) { //MESIC                                            
                Tick = 10;
                quants = 30 * 24 * 3600;
            }

            // Agregate is reset to 1 for this bucketing.
            Integer Agregate = 1;
            TimeGroup zoomTime = new TimeGroup();

            // Writing the fields means the table tab, on its next refresh, sees a Tick different
            // from TickTable and rebuilds from these same buckets.
            this.Tick = Tick;
            this.Agregate = Agregate;
            // Overwrites the cache whether or not clearTimeZoom was called.
            seriesZoom = zoomTime.GroupTime(data.mydata.data, Agregate, quants, data.mydata.dates);
        }

    }

    /**
     * Kresli casovy graf (pripadne z agregovanych dat)
     *
     * @return
     */
    private JFreeChart createChart() {

        // Time-series chart with no dataset yet, a legend and tooltips; the range axis is labelled
        // with the first series name.
        JFreeChart chart = ChartFactory.createTimeSeriesChart(
                "XY Time Chart",
                bundle.getString("Date"),
                data.mydata.seriesColumnNames[0],
                null,
                true,
                true,
                false);

        datasets = new TimeSeriesCollection[data.mydata.data.length];

        // Called after datasets is sized and before any series is read, because it may switch the
        // data to buckets.
        groupForChartLimit(true);

        // Each series gets its own collection at dataset index a; an error in one series skips
        // only that series.
        for (int a = 0; a < data.mydata.seriesColumnNames.length; a++) {
            try {

                datasets[a] = new TimeSeriesCollection();
                if (Tick == 0) {
                    TimeSeries series = createTimeSeries(data.mydata.data[a], data.mydata.dates, data.mydata.seriesColumnNames[a]);
                    datasets[a].addSeries(series);
                } else {
                    TimeSeries series = createTimeSeries(seriesZoom.serie[a], seriesZoom.seriedates, data.mydata.seriesColumnNames[a]);
                    series.setRangeDescription("XXX");
                    datasets[a].addSeries(series);
                }

                // Series 0 goes on the plot's primary dataset and range axis.
                if (a == 0) { //Prvni
                    chart.getXYPlot().setDataset(datasets[0]);
                    XYPlot xyPlot1 = chart.getXYPlot();

                    // Series type 1 gets a step renderer; any other type gets lines, with point
                    // shapes when showBullets is set.
                    switch (data.mydata.seriesColumnTypes[a]) {
                        case 0: {
                            xyPlot1.setRenderer(a, new XYLineAndShapeRenderer(true, showBullets));
                            break;
                        }
                        case 1: {
                            xyPlot1.setRenderer(a, new XYStepRenderer());
                            break;
                        }

                        default: {
                            xyPlot1.setRenderer(a, new XYLineAndShapeRenderer(true, showBullets));
                            break;
                        }
                    }
                } else { //Pridavani zalezi na nastaveni multipleAxis

                    // Later series share the primary range axis unless multipleAxis is set.
                    XYPlot xyPlot = chart.getXYPlot();
                    xyPlot.setDataset(a, datasets[a]);

                    if (multipleAxis) {

                        // Own axis, labelled with the series name and scaled to its data without
                        // forcing zero into the range.
                        NumberAxis axis2 = new NumberAxis(data.mydata.seriesColumnNames[a]);
                        axis2.setAutoRange(true);
                        axis2.setAutoRangeIncludesZero(false);

                        xyPlot.setRangeAxis(a, axis2);

                        xyPlot.getRangeAxis().setAutoRange(true);   //Autozoom
                        // Dataset a is drawn against axis a.
                        xyPlot.mapDatasetToRangeAxis(a, a); //serie a na osu a
                    }

                    //renderer pro kazdou krivku zvlast
                    switch (data.mydata.seriesColumnTypes[a]) {
                        case 0: {
                            xyPlot.setRenderer(a, new XYLineAndShapeRenderer(true, showBullets));
                            break;
                        }

                        case 1: {
                            xyPlot.setRenderer(a, new XYStepRenderer());
                            break;
                        }

                        default: {
                            xyPlot.setRenderer(a, new XYLineAndShapeRenderer(true, showBullets));
                            break;
                        }
                    }
                }

            } catch (Exception e) {
            }
        }

        chart.setBackgroundPaint(Color.white);

        final XYPlot plot = chart.getXYPlot();
        plot.setOrientation(PlotOrientation.VERTICAL);
        plot.setBackgroundPaint(Color.lightGray);
        plot.setDomainGridlinePaint(Color.white);
        plot.setRangeGridlinePaint(Color.white);

        plot.setAxisOffset(new RectangleInsets(5.0, 5.0, 5.0, 5.0));
        plot.setDomainCrosshairVisible(true);
        plot.setDomainCrosshairLockedOnData(true);
        plot.setRangeCrosshairVisible(true);

        // getRenderer returns the renderer at index 0, so only series 0 is painted black.
        XYItemRenderer renderer = plot.getRenderer();
        renderer.setPaint(Color.black);

        final JFreeChart capturedChart = chart;

        //informace o hodnotach v miste kurzoru
        capturedChart.addProgressListener(new ChartProgressListener() {
            @Override
            public void chartProgress(ChartProgressEvent event) {
                // Acts only after a complete redraw, when the crosshair values are settled.
                if (event.getType() != ChartProgressEvent.DRAWING_FINISHED) {
                    return;
                }

                // Reads the field rather than the chart built here, so it works on whatever chart
                // is current.
                if (mainTopComponent.this.chart != null) {

                    JFreeChart chart = mainTopComponent.this.chart;

                    if (chart != null) {

                        XYPlot plot = chart.getXYPlot();
                        // On a time axis the crosshair value is milliseconds since the epoch.
                        double domainX = plot.getDomainCrosshairValue();
                        long millis = (long) domainX;
                        Date atDate = new Date(millis);

                        //prohledej vsechny serie dat
                        String mujString = "";
                        for (int a = 0; a < data.mydata.data.length; a++) {
                            try {
                                TimeSeries aa = datasets[a].getSeries(0); //v kazde kolekci je jen jedna serie

                                // getIndex finds only an exact millisecond match; since the
                                // crosshair is locked on data, it hits the picked series and any
                                // other series with a point at the same time.
                                int index = aa.getIndex(new Millisecond(atDate));
                                if (index >= 0) {
                                    // The date heads the text once, and each matching series adds
                                    // a "name=value" line formatted with its column format, #
                                    // turned into 0.
                                    if (mujString.isEmpty()) {
                                        mujString = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(atDate);
                                    }
                                    TimeSeriesDataItem at = aa.getDataItem(index);
                                    double hodnota = at.getValue().doubleValue();

                                    String format = data.mydata.seriesColumnFormats[a]; //format serie
                                    String formatted = format.replace("#", "0");
                                    DecimalFormat formater = new DecimalFormat(formatted);
                                    mujString += "\n" + data.mydata.seriesColumnNames[a] + "=" + formater.format(hodnota);

                                }

                            } catch (Exception e) {
                            }
                        }

                        // With no match the previous text is left in place.
                        if (!mujString.isEmpty()) {
                            LabelValue.setText(mujString);

                        }

                    }

                }
            }
        });

        return chart;

    }

    /**
     * Graf v podobe sloupcoveho grafu
     *
     */
    private void showBarChart(TimeSeries[] value) {

        // The new bar chart takes the place of the previous chart panel in content.
        if (chartPanel != null) {
            content.remove(chartPanel);
        }

        validate();

        // One category per time label, with one bar per series in each category.
        DefaultCategoryDataset defaultcategorydataset = new DefaultCategoryDataset();

        for (int b = 0; b < value[0].getItemCount(); b++) { //vsechny serie maji stejny pocet polozek
            for (TimeSeries aa : value) {
                try {
                    Double hodnota = (Double) aa.getDataItem(b).getValue().doubleValue();
                    String serieName = (String) aa.getKey();
                    Date casDat = aa.getDataItem(b).getPeriod().getStart();
                    // Categories are labelled by utils.getDateTime of each period start; addValue
                    // replaces a value already stored under the same series and label.
                    defaultcategorydataset.addValue(new Double(hodnota), serieName, utils.getDateTime(casDat));
                } catch (Exception e) {
                }
            }
        }

        // A true switchClick, just read from the stacked checkbox, gives a stacked 3D bar chart
        // and is then cleared; otherwise a plain 3D bar chart is drawn and switchClick is set.
        if (switchClick) {
            switchClick = false;
            chart = ChartFactory.createStackedBarChart3D("TITLE", "", "", defaultcategorydataset, PlotOrientation.VERTICAL, true, true, false);
        } else {
            switchClick = true;
            chart = ChartFactory.createBarChart3D("TITLE", "", "", defaultcategorydataset, PlotOrientation.VERTICAL, true, true, false);
        }

        chartPanel = new ChartPanel(chart);
        chartPanel.setPreferredSize(new Dimension(600, 270));
        chartPanel.setDomainZoomable(true);
        chartPanel.setRangeZoomable(true);

        CompoundBorder a = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4), BorderFactory.createEtchedBorder());
        chartPanel.setBorder(a);

        chartPanel.getChartRenderingInfo().setEntityCollection(null); //rychlost a pamet
        content.add(chartPanel);

        validate();

    }

    /**
     * Udela sloupcovy nebo kolacovy graf po kliku na radek ve statistice
     *
     * @param row radek ktery v tabulce kliknul
     */
    private void showStatChart(int row) {

        // Rebuilds the statistics chart for table row row, with one bar or pie slice per series
        // taken from columns 1 onward.
        if (chartPanelS != null) {
            jPanelStat.remove(chartPanelS);
        }

        validate();

        DefaultCategoryDataset defaultcategorydataset = new DefaultCategoryDataset();

        DefaultPieDataset pieData = new DefaultPieDataset();

        // Column col holds series col - 1.
        for (int col = 1; col < TableStats.getColumnCount(); col++) {

            Double hodnota = 0.0;

            // Integers are widened to double; values of other types count as 0.0.
            if (TableStats.getValueAt(row, col).getClass() == Double.class) {
                hodnota = (Double) TableStats.getValueAt(row, col);
            } else if (TableStats.getValueAt(row, col).getClass() == Integer.class) {
                Integer intValue = (Integer) TableStats.getValueAt(row, col);
                hodnota = intValue + 0.0;
            }

            String serieName = (String) TableStats.getValueAt(row, 0);
            String subSerieName = data.mydata.seriesColumnNames[col - 1];
            if (subSerieName == null) {
                subSerieName = "?";
            }

            // Bar: the statistic's name is the only category and each series is one bar in it. NaN
            // values are left out of both chart kinds.
            if (jRadioButtonBar.isSelected()) { //bar

                if (!hodnota.isNaN()) {
                    defaultcategorydataset.addValue(new Double(hodnota), subSerieName, serieName);
                }

            } else { //pie
                // Pie: one slice per series, named after the series.
                if (!hodnota.isNaN()) {
                    pieData.setValue(subSerieName, new Double(hodnota));
                }
            }
        }

        if (jRadioButtonBar.isSelected()) { //bar
            chartS = ChartFactory.createBarChart3D("", "", "", defaultcategorydataset, PlotOrientation.VERTICAL, true, true, false);
        } else { //pie            
            chartS = ChartFactory.createPieChart3D("", pieData, true, true, false);
        }

        chartPanelS = new ChartPanel(chartS);
        chartPanelS.setDomainZoomable(true);
        chartPanelS.setRangeZoomable(true);

        CompoundBorder a = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4), BorderFactory.createEtchedBorder());
        chartPanelS.setBorder(a);
        jPanelStat.add(chartPanelS);

        validate();

    }

    /**
     * Vytvori casovou radu z hodnot jedne serie. Pri zapnutem filtru
     * zahrne jen data z intervalu od-do.
     *
     * @param values
     * @param allDates
     * @param series_name
     * @return
     */
    private TimeSeries createTimeSeries(TDoubleArrayList values, List<Date> allDates, String series_name) {
        // Builds one JFreeChart series from parallel value and date lists; any error returns null.
        try {
            Calendar myval = Calendar.getInstance();
            Date d = myval.getTime();
            Millisecond now = new Millisecond(d);

            // The current time is used only for its class, which makes the series periods
            // Millisecond.
            TimeSeries t = new TimeSeries(series_name, now.getClass());

            // The range is read from the date controls once per call.
            Date datumOd = dateFrom();
            Date datumDo = dateTo();
            Boolean filterOn = DateFilterOn.isSelected();

            // values.size() drives the loop and dates are read at the same index; addOrUpdate
            // leaves only the later value when two records share a millisecond.
            for (int a = 0; a < values.size(); a++) {

                Date datum = allDates.get(a);
                //Filtruj podle intervalu
                if (filterOn) { //jen pokud je povolen filtr
                    // With the date filter on, both ends of the range are included.
                    if (datum.after(datumOd) && datum.before(datumDo)) { //mezi Od a Do
                        t.addOrUpdate(new Millisecond(datum), values.get(a));
                    } else if (datum.equals(datumOd) || datum.equals(datumDo)) { //na hranici intervalu
                        t.addOrUpdate(new Millisecond(datum), values.get(a));
                    }
                } else { //bez filtru
                    t.addOrUpdate(new Millisecond(datum), values.get(a));
                }
            }

            return t;

        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Prvni policko radku filtru: vyber ulozeneho filtru a tlacitko pro ulozeni
     */
    class loadSaveField extends JPanel {

        /**
         * Combo of saved filter names for the current device, datalog and view, and a save button;
         * setComponentSize places both by hand.
         */
        private final JComboBox combo;
        private final JButton button;
        /**
         * True while setComboItems refills the combo, so the selection changes that causes do not
         * load a filter into the fields.
         */
        private boolean block = false;

        public loadSaveField() {

            // Filled with the names under the window's key fields as they are at construction;
            // showInfo refills it later.
            combo = new JComboBox(dataFilter.getFilters(device, datalog, view).toArray());
            button = new JButton();

            setLayout(new BorderLayout());

            combo.setMaximumRowCount(20); //max. pocet radku

            button.setText("");
            button.setOpaque(true);
            button.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/reports/main/save22.png")));

            add(combo);
            add(button);

            // When a layout resizes the button away from 22 pixels wide, the manual placement is
            // applied again.
            button.addComponentListener(new ComponentListener() {
                @Override
                public void componentResized(ComponentEvent e) {
                    //tlacitko ma mit velikost 22x22                    
                    if (button.getSize().width != 22) {
                        setComponentSize();
                    }
                }

                @Override
                public void componentMoved(ComponentEvent e) {
                }

                @Override
                public void componentShown(ComponentEvent e) {
                }

                @Override
                public void componentHidden(ComponentEvent e) {
                }
            }
            );

            // Save: asks for a name prefilled with the selected one, so saving again overwrites
            // it, stores the current field texts under it, refills the combo with that name
            // selected and writes the whole tree to filters.set.
            button.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ae) {

                    //zadani jmena filtru
                    String title = outer().bundle.getString("SaveFilterTitle");
                    String msg = outer().bundle.getString("SaveFilterMsg");
                    String combo_item = "";
                    try {
                        combo_item = (String) combo.getSelectedItem();
                    } catch (Exception e) {
                    }
                    String newName = (String) JOptionPane.showInputDialog(null, msg, title, JOptionPane.QUESTION_MESSAGE, null, null, combo_item);
                    // A cancelled dialog gives null, and a blank name is refused.
                    if (newName != null && !newName.trim().isEmpty()) {

                        //ulozim do serializovatelneho DataFilter                        
                        List<String> list = new ArrayList<String>();
                        // List entry i - 1 holds the text of field i, so the list has one entry
                        // per field after the panel.
                        for (int i = 1; i < outer().filterObjects.length; i++) {
                            String mobeTxt = "";
                            try {
                                mobeTxt = ((JTextField) outer().filterObjects[i]).getText();
                            } catch (Exception e) {
                            }
                            list.add(mobeTxt);
                        }
                        // An existing name under the same device, datalog and view is replaced.
                        dataFilter.setFilters(outer().device, outer().datalog, outer().view, newName, list);
                        setComboItems(dataFilter.getFilters(outer().device, outer().datalog, outer().view), newName);

                        //ulozim DataFilter na disk
                        ObjectOutputStream oout = null;
                        FileOutputStream fos = null;
                        try {
                            // The file the constructor reads; the whole DataFilter tree, including
                            // other windows' filters, is written with Java serialization.
                            fos = new FileOutputStream(settingsDir() + File.separator + "filters.set");
                            oout = new ObjectOutputStream(fos);
                            oout.writeObject(dataFilter);
                            oout.flush();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (oout != null) {
                                try {
                                    oout.close();
                                } catch (Exception e) {
                                }
                            }

                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (Exception ex) {
                                }
                            }
                        }

                    }

                }
            });

            // Choosing a name copies its saved texts into the fields and refilters.
            combo.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ae) {

                    if (block) {
                        return;
                    }

                    String combo_item = "";
                    try {
                        combo_item = (String) combo.getSelectedItem();
                    } catch (Exception e) {
                    }
                    // Empty selections, such as during removeAllItems, are ignored.
                    if (combo_item == null || combo_item.isEmpty()) {
                        return;
                    }

                    // Saved texts beyond the current field count are dropped, and fields past the
                    // saved list keep their text. A name unknown within a known view gives null
                    // from getFilter, and the resulting exception is swallowed, leaving the fields
                    // as they were.
                    try {
                        List<String> list = dataFilter.getFilter(outer().device, outer().datalog, outer().view, combo_item);
                        //polozka i-1 seznamu patri do policka i
                        for (int i = 1; i <= list.size() && i < outer().filterObjects.length; i++) {
                            ((JTextField) outer().filterObjects[i]).setText(list.get(i - 1));
                        }

                        outer().queueRefilter();

                    } catch (Exception e) {
                    }

                }
            });

        }

        /**
         * Vlastni rozmisteni komponent
         */
        public void setComponentSize() {
            // The combo takes the width less the height and 5 pixels; the button is a square as
            // high as the panel at its right edge. Example: 117 by 22 gives a combo 90 wide and a
            // 22 by 22 button at x 95.
            Dimension d = this.getSize();
            combo.setSize(d.width - d.height - 5, d.height);
            combo.setLocation(0, 0);
            button.setSize(d.height, d.height);
            button.setLocation(d.width - d.height, 0);
        }

        /**
         * Naplni combo nazvy filtru bez vyvolani nacteni filtru
         */
        public void setComboItems(List<String> ff, String selectItem) {
            block = true;
            combo.removeAllItems();
            for (String string : ff) {
                combo.addItem(string);
            }
            try {
                // With an empty selectItem no item is chosen here; the first item added to the
                // emptied combo is already selected by the model.
                if (!selectItem.isEmpty()) {
                    combo.setSelectedItem(selectItem);
                }

            } catch (Exception e) {
            }
            block = false;
        }

        /**
         * Gives the listeners inside a reference to the enclosing window.
         */
        final mainTopComponent outer() {
            return mainTopComponent.this;
        }
    }

    /**
     * Filter field for text and date columns; every key release refilters and realigns, and a
     * right click opens the shared popup.
     */
    class textTextField extends JTextField {

        public textTextField() {
            this.setText("");
            this.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));

            //po kazde klavese znovu filtruj, jako floatTextField
            this.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent ke) {
                    outer().queueRefilter();
                    outer().syncFilterWidths();
                }
            });

            //pravym tlacitkem popup menu filtru
            this.addMouseListener(new MouseListener() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    // Only BUTTON3 opens the popup, and its clear item empties all fields, not
                    // just this one.
                    if (e.getButton() == MouseEvent.BUTTON3) {
                        outer().popupFilter.show(textTextField.this, e.getX(), e.getY());
                    }
                }

                @Override
                public void mousePressed(MouseEvent e) {
                }

                @Override
                public void mouseReleased(MouseEvent e) {
                }

                @Override
                public void mouseEntered(MouseEvent e) {
                }

                @Override
                public void mouseExited(MouseEvent e) {
                }
            });

        }

        final mainTopComponent outer() {
            return mainTopComponent.this;
        }
    }

    /**
     * Filter field for series columns that cleans its text after every key, keeping at most one
     * leading operator, then refilters and realigns.
     */
    class floatTextField extends JTextField {

        public floatTextField() {

            this.setToolTipText(bundle.getString("FILTER-FLOAT"));

            this.setText("");
            this.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));

            //zpracovani klavesnice
            this.addKeyListener(new KeyListener() {
                @Override
                public void keyTyped(KeyEvent ke) {
                }

                @Override
                public void keyPressed(KeyEvent ke) {
                }

                @Override
                public void keyReleased(KeyEvent ke) {

                    // The caret is put back after the text is replaced; a position past the new
                    // end throws and is ignored.
                    int caret = floatTextField.this.getCaretPosition();

                    String data = floatTextField.this.getText();
                    //ponech jen cislice, oddelovace, minus a operatory
                    data = data.replaceAll("[^0-9,.\\-<>=]", "");

                    //>=, <= , <>, >, <, =                            
                    if (data.startsWith(">=")) {
                        // A two-character operator is kept at the front and any later <, > or = is
                        // removed; otherwise only the first character may be one of them.
                        // Examples: ">=<4" becomes ">=4", "=>7" becomes "=7", "5>3=" becomes "53",
                        // and "a<1x2" loses a and x and then reads "<12".
                        data = ">=" + data.substring(2).replaceAll("[<>=]", "");
                    } else if (data.startsWith("<=")) {
                        data = "<=" + data.substring(2).replaceAll("[<>=]", "");
                    } else if (data.startsWith("<>")) {
                        data = "<>" + data.substring(2).replaceAll("[<>=]", "");
                    } else if (data.length() > 1) { //operator jen jako prvni znak
                        data = data.substring(0, 1) + data.substring(1).replaceAll("[<>=]", "");
                    }

                    //Nastav novy string
                    floatTextField.this.setText(data);

                    //vrat kurzor na puvodni pozici
                    try {
                        floatTextField.this.setCaretPosition(caret);
                    } catch (Exception e) {
                    }
                    outer().queueRefilter();

                    outer().syncFilterWidths();

                }
            });

            this.addMouseListener(new MouseListener() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    if (e.getButton() == MouseEvent.BUTTON3) {
                        outer().popupFilter.show(floatTextField.this, e.getX(), e.getY());
                    }
                }

                @Override
                public void mousePressed(MouseEvent e) {
                }

                @Override
                public void mouseReleased(MouseEvent e) {
                }

                @Override
                public void mouseEntered(MouseEvent e) {
                }

                @Override
                public void mouseExited(MouseEvent e) {
                }
            });

        }

        final mainTopComponent outer() {
            return mainTopComponent.this;
        }
    }

    /**
     * Serializovatelne ulozene filtry podle zarizeni, datalogu a view
     */
    static class DataFilter implements Serializable {

        /**
         * Saved filters nested by device, then datalog, then view, then filter name, ending in the
         * list of field texts. HashMap keys mean names are listed in no fixed order.
         */
        public Map<String, DataFilterDevice> devices = new HashMap<String, DataFilterDevice>();

        public DataFilter() {
        }

        /**
         * Returns an empty list when the device, datalog or view is missing, but null when the
         * view exists and the name does not.
         */
        public List<String> getFilter(String device, String datalog, String view, String filter) {
            List<String> out = new ArrayList<String>();
            DataFilterDevice d;
            DataFilterDatalog dl;
            DataFilterView v;

            if ((d = devices.get(device)) != null) {
                if ((dl = d.datalogs.get(datalog)) != null) {
                    if ((v = dl.views.get(view)) != null) {
                        out = v.filters.get(filter);
                    }
                }
            }
            return out;
        }

        /**
         * Names of the view's saved filters, or an empty list when any level is missing.
         */
        public List<String> getFilters(String device, String datalog, String view) {
            List<String> out = new ArrayList<String>();

            DataFilterDevice d;
            DataFilterDatalog dl;
            DataFilterView v;

            if ((d = devices.get(device)) != null) {
                if ((dl = d.datalogs.get(datalog)) != null) {
                    if ((v = dl.views.get(view)) != null) {
                        for (Map.Entry<String, List<String>> entry : v.filters.entrySet()) {
                            out.add(entry.getKey());
                        }
                    }
                }
            }
            return out;
        }

        /**
         * Creates missing levels on the way down and stores the given list itself under the name,
         * replacing any earlier list.
         */
        public void setFilters(String device, String datalog, String view, String filter, List<String> filterData) {
            DataFilterDevice d;
            DataFilterDatalog dl;
            DataFilterView v;

            if ((d = devices.get(device)) == null) {
                d = new DataFilterDevice();
                devices.put(device, d);
            }
            if ((dl = d.datalogs.get(datalog)) == null) {
                dl = new DataFilterDatalog();
                d.datalogs.put(datalog, dl);
            }
            if ((v = dl.views.get(view)) == null) {
                v = new DataFilterView();
                dl.views.put(view, v);
            }
            v.filters.put(filter, filterData);

        }
    }

    /**
     * This holder and the two below are Serializable because the whole tree is written to
     * filters.set; none of them declares a serialVersionUID.
     */
    static class DataFilterDevice implements Serializable {

        public Map<String, DataFilterDatalog> datalogs = new HashMap<String, DataFilterDatalog>();

        public DataFilterDevice() {
        }
    }

    static class DataFilterDatalog implements Serializable {

        public Map<String, DataFilterView> views = new HashMap<String, DataFilterView>();

        public DataFilterDatalog() {
        }
    }

    static class DataFilterView implements Serializable {

        public Map<String, List<String>> filters = new HashMap<String, List<String>>();

        public DataFilterView() {
        }
    }
}
