/*
 * Builds a one-row panel with a label and a text field for the print job name, and prefills the
 * field from the message resource. The constructor lays out both components before calling the
 * empty postInit hook, so an override can rely on them existing. The enable and visibility setters
 * always apply to the label and the field together.
 */
package com.selnorio.common.print.dialog;

import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.swing.AtTextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class JobControlPane extends JPanel {
	protected JLabel jobName;

	protected AtTextField jobNameEntry;

	public JobControlPane() {
		setupContentPane();
		postInit();
	}

	protected void postInit() {
	}

	protected void setupContentPane() {
		// Layout: [Print Job Name:] [job name entry field]
		setLayout(new GridBagLayout());
		// Name
		jobName = new JLabel();
		jobName.setText(AtCommonResource.MESSAGE_RESOURCE.getText("PRINT_DIALOG_JOB_NAME"));
		jobName.setToolTipText(AtCommonResource.MESSAGE_RESOURCE
				.getText("PRINT_DIALOG_JOB_NAME_TOOLTIP"));

		GridBagConstraints gridBagConstraintsName = new GridBagConstraints();
		gridBagConstraintsName.gridx = 0;
		gridBagConstraintsName.gridy = 0;
		gridBagConstraintsName.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraintsName.insets = new Insets(0, 5, 0, 0);
		gridBagConstraintsName.anchor = GridBagConstraints.NORTHWEST;
		add(jobName, gridBagConstraintsName);

		// Name Entry
		jobNameEntry = new AtTextField();
		jobNameEntry.setColumns(20);
		jobNameEntry.setText(AtCommonResource.MESSAGE_RESOURCE
				.getText("SELNORIO_PRINT_JOB"));

		GridBagConstraints gridBagConstraint1 = new GridBagConstraints();
		gridBagConstraint1.gridx = 1;
		gridBagConstraint1.gridy = 0;
		gridBagConstraint1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraint1.insets = new Insets(0, 5, 0, 2);
		// Only the entry has horizontal weight, so it takes all the extra width while the label
		// keeps its preferred size.
		gridBagConstraint1.weightx = 1.0;
		add(jobNameEntry, gridBagConstraint1);
	}

	public void refresh() {
		// nothing here at this time
	}

	public void setPrintJobLabel(String value) {
		jobName.setText(value);
	}

	public String getPrintJobLabel() {
		return jobName.getText();
	}

	/**
	 * Returns the field's current text unchanged; no default is put in place of an empty entry.
	 */
	public String getPrintJobName() {
		return jobNameEntry.getText();
	}

	public void setPrintJobName(String value) {
		jobNameEntry.setText(value);
	}

	public void setPrintJobNamePropertyEnabled(boolean value) {
		jobName.setEnabled(value);
		jobNameEntry.setEnabled(value);
	}

	public void setPrintJobNamePropertyVisible(boolean value) {
		jobName.setVisible(value);
		jobNameEntry.setVisible(value);
	}
}
