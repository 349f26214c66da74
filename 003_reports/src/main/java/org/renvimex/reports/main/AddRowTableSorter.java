/*
 * Sorts table rows while keeping the model's last row, an empty add row, at the bottom in both
 * directions. setModel installs an AddRowModelWrapper, whose getValueAt returns TableCellValue
 * objects that carry row, column and value. Because useToString returns false, the sorter hands
 * those objects to the TableCellComparator built in getComparator. That comparator reads the
 * current sort keys to learn the direction, checks the row indexes for the last row, and otherwise
 * compares by the column's own comparator or by string value. The SortController setters accept
 * settings and ignore them, isSortable always reports true and getSortOrder always reports
 * ascending.
 */
package org.renvimex.reports.main;

import java.text.Collator;
import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultRowSorter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.jdesktop.swingx.sort.SortController;
import org.jdesktop.swingx.sort.StringValueProvider;

/**
 *
 * Special table sorter for sorting also empty add row.
 *
 * @param <M> type of table model
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class AddRowTableSorter<M extends TableModel> extends TableRowSorter<M> implements SortController<M> {

    /**
     * Creates an AddRowTableSorter.
     *
     * @param model
     */
    public AddRowTableSorter(M model) {
        super(model);
    }

    public boolean equals(Object o) {
        // Two sorters are equal only when they are the same instance, whatever their models.
        return this == o;
    }

    public void setModel(M model) {
        super.setModel(model);
        // super.setModel installs a fresh default wrapper, and this line wraps it.
        // TableRowSorter's constructor also calls setModel, so a new sorter is wrapped from the
        // start.
        setModelWrapper(new AddRowModelWrapper<M>((ModelWrapper) getModelWrapper()));
    }

    protected boolean useToString(int column) {
        // Returning false makes the sorter pass the getValueAt results, here TableCellValue
        // objects, to the comparator instead of their toString text.
        return false;
    }

    public Comparator<?> getComparator(int column) {
        // The Collator that TableRowSorter supplies for text columns is dropped, so those columns
        // fall back to the string comparison at the end of compare; any other comparator is
        // wrapped as the delegate.
        Comparator comp = super.getComparator(column);
        if (comp instanceof Collator) {
            comp = null;
        }
        return new TableCellComparator(comp);
    }

    public void setSortable(boolean sortable) {

    }

    public boolean isSortable() {
        return true;
    }

    public void setSortOrderCycle(SortOrder... ordering) {

    }

    public SortOrder[] getSortOrderCycle() {
        return null;
    }

    public void setStringValueProvider(StringValueProvider provider) {

    }

    public StringValueProvider getStringValueProvider() {
        return null;
    }

    public void setSortOrder(int column, SortOrder sortOrder) {

    }

    public SortOrder getSortOrder(int column) {
        return SortOrder.ASCENDING;
    }

    public void resetSortOrders() {

    }

    final class TableCellComparator implements Comparator {

        private Comparator delegate;
        private AddRowTableSorter sorter;

        public TableCellComparator(Comparator delegate) {
            this.sorter = AddRowTableSorter.this;
            this.delegate = delegate;
        }

        public final int compare(Object o1, Object o2) {
            TableCellValue v1 = (TableCellValue) o1;
            TableCellValue v2 = (TableCellValue) o2;
            TableCellValue v = v1;

            SortOrder sortOrder = SortOrder.ASCENDING;

            // The direction comes from the first sort key whose column matches v1's column; with
            // no matching key it stays ascending.
            for (RowSorter.SortKey key : (List<RowSorter.SortKey>) sorter.getSortKeys()) {
                if (key.getColumn() == v.column) {
                    sortOrder = key.getSortOrder();
                    break;
                }
            }

            // Example in descending order: sort is -1, so when v1 is the add row the method
            // returns -1. DefaultRowSorter negates that to 1 for descending, so the add row still
            // sorts after v2.
            int sort = 1;
            if (sortOrder != SortOrder.ASCENDING) {
                sort = -1;
            }

            // the last (add) row always stays at the end, whatever the sort direction
            if (v1.row == sorter.getModelWrapper().getRowCount() - 1) {
                return sort;
            }

            // Mirror case: v2 is the add row, so v1 must come first.
            if (v2.row == sorter.getModelWrapper().getRowCount() - 1) {
                return -sort;
            }

            if (delegate != null) {
                // With a delegate, a null value sorts before any non-null value and two nulls are
                // equal; only non-null pairs reach the delegate.
                if (v1.value == null || v2.value == null) {
                    return v1.value == null ? (v2.value == null ? 0 : -1) : 1;
                }
                return delegate.compare(v1.value, v2.value);
            }

            // Without a delegate, cells are compared by their string form from the wrapped model,
            // nulls first, then by String.compareTo, which is case-sensitive and orders by char
            // values.
            String s1 = sorter.getModelWrapper().getStringValueAt(v1.row, v1.column);
            String s2 = sorter.getModelWrapper().getStringValueAt(v2.row, v2.column);

            if (s1 == null) {
                if (s2 == null) {
                    return 0;
                }
                return -1;
            }
            if (s2 == null) {
                return 1;
            }

            return s1.compareTo(s2);
        }
    }

    // Passes every call to the default wrapper except getValueAt, which tags each cell with its
    // coordinates so the comparator can tell the add row apart.
    final class AddRowModelWrapper<M extends TableModel> extends DefaultRowSorter.ModelWrapper {

        private DefaultRowSorter.ModelWrapper<M, Integer> wrapper;
        private AddRowTableSorter sorter;

        public AddRowModelWrapper(DefaultRowSorter.ModelWrapper<M, Integer> wrapper) {
            this.sorter = AddRowTableSorter.this;
            this.wrapper = wrapper;
        }

        public final int getColumnCount() {
            return wrapper.getColumnCount();
        }

        public final int getRowCount() {
            return wrapper.getRowCount();
        }

        public final Object getValueAt(int row, int column) {
            int rowCount = wrapper.getRowCount();
            int columnCount = wrapper.getColumnCount();

            // Out-of-range coordinates give null instead of reaching the wrapped model.
            if (row >= wrapper.getRowCount() || column >= wrapper.getColumnCount()) {
                return null;
            }
            TableCellValue v = sorter.new TableCellValue(row, column, wrapper.getValueAt(row, column));
            return v;
        }

        public final String getStringValueAt(int row, int column) {
            return wrapper.getStringValueAt(row, column);
        }

        public final Object getIdentifier(int row) {
            return wrapper.getIdentifier(row);
        }

        public final Object getModel() {
            return (TableModel) wrapper.getModel();
        }
    }

    // Mutable holder that pairs a cell's model row and column with its value; a new one is created
    // on each getValueAt call.
    public class TableCellValue {

        public int row;
        public int column;
        public Object value;

        public TableCellValue(int row, int column, Object value) {
            this.row = row;
            this.column = column;
            this.value = value;
        }
    }
}
