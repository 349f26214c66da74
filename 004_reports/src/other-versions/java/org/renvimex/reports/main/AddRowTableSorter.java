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
 * This class extends TableRowSorter so that the last row of the model
 * (the add row) always stays at the end of the table, whatever the
 * sort order is.
 *
 * @see TableRowSorter
 */
public class AddRowTableSorter<M extends TableModel>
		extends TableRowSorter<M>
		implements SortController<M> {

	// //////////////////////////////////////////////////////////////////
	//      Constructor
	// //////////////////////////////////////////////////////////////////

	public AddRowTableSorter(M m) {
		super(m);
	}

	// //////////////////////////////////////////////////////////////////
	//      Inner classes
	// //////////////////////////////////////////////////////////////////

	/**
	 * Carries the row and column of a cell along with its value, so that
	 * the TableCellComparator can recognise the add row.
	 *
	 * @see TableCellComparator
	 */
	public class TableCellValue {
		public int    row;
		public int    column;
		public Object value;

		public TableCellValue(int row, int column, Object value) {
			this.row = row;
			this.column = column;
			this.value = value;
		}
	}

	/**
	 * This class will delegate any calls through the ModelWrapper class to
	 * the model as usual.  However, getValueAt() returns a TableCellValue
	 * so that the comparator knows the position of the compared cells.
	 *
	 * @see ModelWrapper
	 * @see TableRowSorter
	 */
	@SuppressWarnings("unchecked")
	final class ModelWrapperDelegate<M extends TableModel>
			extends DefaultRowSorter.ModelWrapper {

		@SuppressWarnings("unchecked")
		private ModelWrapper<M, Integer> delegate;
		private AddRowTableSorter sorter;

		public ModelWrapperDelegate(ModelWrapper<M, Integer> delegate)
		{
			sorter = AddRowTableSorter.this;
			this.delegate = delegate;
		}

		@Override
		public final int getColumnCount() {
			return delegate.getColumnCount();
		}

		@Override
		public final int getRowCount() {
			return delegate.getRowCount();
		}

		@Override
		public final String getStringValueAt(int row, int column) {
			return delegate.getStringValueAt(row, column);
		}

		@Override
		public final Object getValueAt(int row, int column) {
			delegate.getRowCount();
			delegate.getColumnCount();

			// cells outside the current model bounds yield null
			if ((row < delegate.getRowCount()) && (column < delegate.getColumnCount())) {
				return sorter.new TableCellValue(row, column, delegate.getValueAt(row, column));
			}
			else {
				return null;
			}
		}

		@Override
		public final Object getIdentifier(int index) {
			return delegate.getIdentifier(index);
		}

		@Override
		public final Object getModel() {
			return (TableModel) delegate.getModel();
		}
	}

	/**
	 * This class compares cell values and always places the add row last.
	 *
	 * @see Comparator
	 */

	final class TableCellComparator
			implements Comparator {

		private Comparator         delegate;
		private AddRowTableSorter  sorter;

		public TableCellComparator(Comparator delegate) {
			sorter = AddRowTableSorter.this;
			this.delegate = delegate;
		}

		public final int compare(Object o1, Object o2) {
			TableCellValue tc1 = (TableCellValue)o1;
			TableCellValue tc2 = (TableCellValue)o2;
			int cmp = 0;

			SortOrder sortOrder = SortOrder.ASCENDING;

			// get sort order of this column; default to ascending
			for (RowSorter.SortKey sortkey : (List<RowSorter.SortKey>) sorter.getSortKeys()) {
				RowSorter.SortKey keyOfSortedColumn = sortkey;
				if (keyOfSortedColumn.getColumn() == tc1.column) {
					sortOrder = keyOfSortedColumn.getSortOrder();
					break;
				}
			}

			cmp = sortOrder == SortOrder.ASCENDING ? 1 : -1;

			// if either is an add row, check first.  always place them last no matter what we're sorting
			if(tc1.row == sorter.getModelWrapper().getRowCount()-1) { // row 1 is add row
				return cmp;
			}

			if(tc2.row == sorter.getModelWrapper().getRowCount()-1) { // row 2 is add row
				// row 2 is bigger
				return -cmp;
			}

			if (delegate != null) {
				if (tc1.value == null || tc2.value == null) {
					cmp = (tc1.value == tc2.value) ? 0 : ((tc1.value == null) ? -1 : 1);
				}
				else {
					cmp = delegate.compare(tc1.value, tc2.value);
				}
			}
			else {
				String s1 = sorter.getModelWrapper().getStringValueAt(tc1.row, tc1.column);
				String s2 = sorter.getModelWrapper().getStringValueAt(tc2.row, tc2.column);
				if (s1 == null) {
					cmp = (s2 == null) ? 0 : -1;
				}
				else if (s2 == null) {
					cmp = 1;
				}
				else {
					cmp = s1.compareTo(s2);
				}
			}


			return cmp;
		}
	} // end TableCellComparator


	// //////////////////////////////////////////////////////////////////
	//      Public Methods
	// //////////////////////////////////////////////////////////////////

	@Override
	public boolean equals(Object obj) {
		return super.equals(obj);
	}

	@Override
	public void setModel(M model) {
		super.setModel(model);

		// Wrap the model wrapper in a delegate.  This delegate is responsible
		// for passing a TableCellValue value through to the comparator
		// instead of just the cell's value.
		ModelWrapper mw = this.getModelWrapper();
		ModelWrapper mwd = new ModelWrapperDelegate(mw);

		setModelWrapper(mwd);
	}

	@Override
	protected boolean useToString(int column) {
		return false;
	}

	@Override
	public Comparator<?> getComparator(int column) {
		Comparator delegate = super.getComparator(column);
		if (delegate instanceof Collator) {
			delegate = null;
		}
		return new TableCellComparator(delegate);
	}

	@Override
	public void setSortable(boolean sortable) {
	}


	@Override
	public boolean isSortable() {
		return true;
	}

	@Override
	public void setSortOrderCycle(SortOrder... order) {
	}


	@Override
	public SortOrder[] getSortOrderCycle() {
		return null;
	}


	@Override
	public void setStringValueProvider(StringValueProvider provider) {
	}

	@Override
	public StringValueProvider getStringValueProvider() {
		return null;
	}


	@Override
	public void setSortOrder(int column,
	                         SortOrder sortOrder) {
	}

	@Override
	public SortOrder getSortOrder(int column) {
		return SortOrder.ASCENDING;
	}

	@Override
	public void resetSortOrders() {
	}
}
