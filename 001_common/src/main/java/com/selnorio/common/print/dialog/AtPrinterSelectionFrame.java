/*
 * Shows a modal dialog where the user picks one print service by name, sets a copy count and edits
 * a job name. Each constructor stores the owner and calls initialize, which seeds the job name and
 * copies before createContentPane builds the widgets from them. initialize then sizes the dialog,
 * maps window closing to cancel and centres it on the owner. A caller then invokes
 * showPrintServicesDialog, which fills the list, preselects the default service and blocks until
 * OK or Cancel hides the dialog. The chosen service, copies and job name are then read through the
 * getters.
 */
package com.selnorio.common.print.dialog;

import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.swing.AtInsetsPanel;
import com.selnorio.common.utils.AtComponentUtil;
import com.selnorio.common.utils.AtDebug;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.print.PrintService;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class displays a dialog listing the given print services. The dialog
 * also contains "job name" and "copies" fields.
 */
public class AtPrinterSelectionFrame extends JDialog {

	private JLabel messageLabel;

	private JList printerList;

	private JButton okButton;

	private JButton cancelButton;

	/**
	 * The JList built from this vector reads it by reference, so setServices refills it in place
	 * rather than replacing it.
	 */
	private Vector printerNames;

	/**
	 * Matches printerNames index for index; getSelectedService uses the list's selected index to
	 * pick from this array.
	 */
	private PrintService[] services;

	private Dimension windowSize = new Dimension(400, 220);

	/**
	 * Set true only by okActionPerformed and false by cancel or window closing;
	 * showPrintServicesDialog returns it once the modal wait ends.
	 */
	private boolean accepted = false;

	private JSpinner copiesSpinner;

	private SpinnerNumberModel copiesModel;

	private JTextField jobNameField;

	private String jobName;

	/**
	 * May hold a value below 1 after setCopies; getCopies raises any such value to 1 when it is
	 * read.
	 */
	private int copies;

	protected Window owner;

	public AtPrinterSelectionFrame(Frame parent, String title, String name, int copies) {
		super(parent, title, true);
		owner = parent;
		initialize(name, copies);
	}

	public AtPrinterSelectionFrame(Dialog parent, String title, String name, int copies) {
		super(parent, title, true);
		owner = parent;
		initialize(name, copies);
	}

	/**
	 * The fields must be assigned before createContentPane, because it seeds the spinner and text
	 * field from getCopies and getJobName.
	 */
	private void initialize(String jobName, int copies) {
		this.jobName = jobName;
		this.copies = copies;
		JComponent contentPane = createContentPane();
		JComponent insetsPanel = new AtInsetsPanel();
		insetsPanel.setLayout(new BorderLayout(5, 5));
		insetsPanel.add(contentPane, BorderLayout.CENTER);
		this.setSize(windowSize.width, windowSize.height);
		this.setContentPane(insetsPanel);
		// Closing the window through its frame counts as Cancel, so accepted ends false.
		super.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				cancelActionPerformed(new ActionEvent(this, 1, "x"));
			}
		});
		if (owner != null) {
			AtComponentUtil.centerOnContainer(owner, this);
		}
	}

	public void setComponentBorder(JComponent component) {
		component.setBorder(new EtchedBorder());
	}

	public JComponent createContentPane() {
		messageLabel = new JLabel(AtCommonResource.MESSAGE_RESOURCE.getText("Select_a_print_service"));
		printerNames = new Vector();
		printerList = new JList(printerNames);
		printerList.setVisibleRowCount(3);
		printerList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		printerList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent event) {
				AtDebug.debug("selected value: " + printerList.getSelectedValue());
				AtDebug.debug("sel indexes: " + printerList.getSelectedIndices());
				AtDebug.debug("lead Sel Index:  " + printerList.getLeadSelectionIndex());
				AtDebug.debug("anchor sel index: " + printerList.getAnchorSelectionIndex());
			}
		});

		// Create the job name and Copies
		JLabel copiesLabel = new JLabel(AtCommonResource.MESSAGE_RESOURCE.getText("COPIES"));
		// Minimum 1, step 1; getCopies never returns less than 1, so the starting value always
		// lies inside the model's range, e.g. copies 0 starts the spinner at 1.
		copiesModel = new SpinnerNumberModel(getCopies(), 1, Integer.MAX_VALUE, 1);
		copiesSpinner = new JSpinner(copiesModel);
		copiesSpinner.setPreferredSize(new Dimension(50, 20));

		JLabel jobNameLabel = new JLabel(AtCommonResource.MESSAGE_RESOURCE.getText("PRINT_JOB_NAME_LABEL"));
		jobNameField = new JTextField(getJobName());
		JPanel jobNamePanel = new JPanel(new GridBagLayout());
		jobNamePanel.add(copiesLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(10, 0, 0, 5), 0, 0));
		jobNamePanel.add(copiesSpinner, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(10, 0, 0, 5), 0, 0));
		jobNamePanel.add(jobNameLabel, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(10, 0, 0, 5), 0, 0));
		// This is the only cell with horizontal weight, so the job name field takes all the extra
		// width.
		jobNamePanel.add(jobNameField, new GridBagConstraints(3, 0, 1, 1, 100, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));

		// ------> printerListPanel
		JScrollPane scrollPane = new JScrollPane(printerList);
		JPanel printerListPanel = new JPanel(new BorderLayout());
		printerListPanel.add(messageLabel, BorderLayout.NORTH);
		printerListPanel.add(scrollPane, BorderLayout.CENTER);
		printerListPanel.add(jobNamePanel, BorderLayout.SOUTH);

		// ------> buttonPanel
		okButton = new JButton(AtCommonResource.MESSAGE_RESOURCE.getText("Ok"));
		okButton.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("Ok"));

		cancelButton = new JButton(AtCommonResource.MESSAGE_RESOURCE.getText("Cancel"));
		cancelButton.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("Cancel"));

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING, 0, 0));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		// ------> contentPanel
		JComponent contentPanel = new AtInsetsPanel();
		contentPanel.setLayout(new BorderLayout(0, 0));
		contentPanel.add(printerListPanel, BorderLayout.CENTER);
		contentPanel.add(buttonPanel, BorderLayout.SOUTH);

		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				okActionPerformed(event);
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				cancelActionPerformed(event);
			}
		});
		return contentPanel;
	}

	public void setJobName(String name) {
		this.jobName = name;
		jobNameField.setText(jobName);
	}

	public String getJobName() {
		return jobName;
	}

	/**
	 * The field keeps the argument as given, and only the value sent to the spinner is raised to
	 * 1, e.g. -2 stores -2 and shows 1.
	 */
	public void setCopies(int copies) {
		this.copies = copies;
		if (copies < 1) {
			copies = 1;
		}
		copiesSpinner.setValue(new Integer(copies));
	}

	public int getCopies() {
		return (copies < 1) ? 1 : copies;
	}

	/**
	 * The services array must not be null, since its length is read first. Because the dialog is
	 * modal, setVisible(true) blocks until okActionPerformed or cancelActionPerformed hides it.
	 */
	public boolean showPrintServicesDialog(PrintService[] services, PrintService defaultService) {
		AtDebug.debug("showPrintSerivcesDialog() services.length=" + services.length);
		this.setServices(services);
		selectMatchingService(defaultService);
		// With an empty service array the list ignores the request to select index 0, so nothing
		// is selected and the scroll is skipped.
		if (printerList.getSelectedIndex() >= 0) {
			// The selected cell's own bounds, so the list scrolls until the selected row is in view.
			Rectangle r = printerList.getCellBounds(printerList.getSelectedIndex(), printerList.getSelectedIndex());
			printerList.scrollRectToVisible(r);
		}
		this.setVisible(true);
		return accepted;
	}

	/**
	 * Selects the first service whose name equals the default's name; with no default or no match,
	 * index 0 is selected.
	 */
	private void selectMatchingService(PrintService defaultService) {
		int idx = 0;
		for (int i = 0; defaultService != null && i < services.length; i++) {
			if (services[i].getName().equals(defaultService.getName())) {
				idx = i;
				break;
			}
		}
		this.setSelectedIndex(idx);
	}

	/**
	 * Copies come from the spinner and fall back to 1 if reading fails; a null job name becomes
	 * the resource default, while an empty string is kept.
	 */
	public void okActionPerformed(ActionEvent evt) {
		accepted = true;
		try {
			copies = copiesModel.getNumber().intValue();
			AtDebug.debug("Settting copies..." + copies);
		} catch (Throwable t) {
			copies = 1;
		}

		jobName = jobNameField.getText();
		if (jobName == null) {
			jobName = AtCommonResource.MESSAGE_RESOURCE.getText("SELNORIO_PRINT_JOB");
		}
		setVisible(false);
	}

	public void cancelActionPerformed(ActionEvent evt) {
		accepted = false;
		setVisible(false);
	}

	/**
	 * A null array clears the names and leaves services null; otherwise names are appended in
	 * array order and updateUI makes the list show the changed vector.
	 */
	public void setServices(PrintService[] arr) {
		this.services = arr;
		printerNames.clear();
		if (arr == null) {
			return;
		}
		for (int i = 0; i < arr.length; i++) {
			printerNames.add(arr[i].getName());
		}
		printerList.updateUI();
	}

	public int getSelectedIndex() {
		return printerList.getSelectedIndex();
	}

	/**
	 * Negative indices are ignored and the current selection stays.
	 */
	public void setSelectedIndex(int i) {
		if (i < 0) {
			return;
		}
		printerList.setSelectedIndex(i);
	}

	/**
	 * With nothing selected the index is -1 and the array access throws.
	 */
	public PrintService getSelectedService() {
		int selectedIndex = this.getSelectedIndex();
		return services[selectedIndex];
	}

	/**
	 * Selects by name and scrolls it into view; a name not in the list clears the selection.
	 */
	public void setSelectedService(PrintService service) {
		printerList.setSelectedValue(service.getName(), true);
	}
}
