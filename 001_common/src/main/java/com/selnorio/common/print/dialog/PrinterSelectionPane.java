/*
 * Shows a titled panel where the user picks a print service and sees its job status, queued job
 * count, location and make and model. The constructor loads the services that match the doc flavor
 * and discovery attribute set into a shared Vector that backs the combo box. It then builds the
 * grid, attaches an item listener, selects the system default printer and hides the optional rows.
 * Whenever the selection changes, or refresh is called, the same six update methods query
 * attributes of the selected service and write their text into the value labels. Each attribute
 * class is resolved by name once and cached in static fields shared by all instances.
 */
package com.selnorio.common.print.dialog;

import com.selnorio.common.media.AtPrintServiceObject;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.swing.ComboPane;
import com.selnorio.common.utils.AtDebug;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.standard.PrinterIsAcceptingJobs;
import javax.print.attribute.standard.PrinterMakeAndModel;
import javax.print.attribute.standard.QueuedJobCount;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

public class PrinterSelectionPane extends ComboPane {
	protected Component owner;
	protected PrintRequestAttributeSet printerDiscoveryAttributeSet;
	protected DocFlavor flavor = null;
	/**
	 * Backs the combo box built in setupContentPane, and initModelData clears and refills this
	 * same instance, so it must be filled before the combo is constructed.
	 */
	protected final Vector printServiceObjects = new Vector();

	protected JLabel nameLabel;
	protected JComboBox printerCombo;
	protected boolean printerSelectionEnabled = true;
	
	protected JButton printerPropertiesButton;
	protected JLabel statusLabel;
	protected JLabel statusValue;
	protected JLabel typeLabel;
	protected JLabel typeValue;
	protected JLabel qJobCountLabel;
	protected JLabel qJobCountValue;
	protected JLabel printerMakeAndModelLabel;
	protected JLabel printerMakeAndModelValue;

	/**
	 * Service last handled by the item listener, compared by identity so that a repeated SELECTED
	 * event for the same entry does no work; refresh does not update it.
	 */
	protected AtPrintServiceObject lastPrintService;
	
	//== Constructors
	public PrinterSelectionPane(){
		// Defaults to no owner, pageable service-formatted documents, an empty discovery attribute
		// set and an enabled printer choice.
		this( null, DocFlavor.SERVICE_FORMATTED.PAGEABLE, new HashPrintRequestAttributeSet(), true );
	}
	public PrinterSelectionPane(Component owner, DocFlavor flavor, PrintRequestAttributeSet printerDiscoveryAttributeSet, boolean enablePrinterSelection ){
		super();
		this.owner = owner;
		this.flavor = flavor;
		this.printerDiscoveryAttributeSet = printerDiscoveryAttributeSet;
		this.printerSelectionEnabled = enablePrinterSelection;
		
		// The order matters: the service list must exist before the combo is built from it, and
		// the listener needs the combo. The default selection runs after the listener so that a
		// change of selection updates the labels, and postInit runs last to hide rows that were
		// just added.
		initModelData();
		setupContentPane();
		addRefreshListeners();
		selectDefaultPrinter();
		postInit();
	}

	//== UI Methods
	protected void setupContentPane(){
		// Five rows of label and value pairs; the value column carries weightx 1 so it takes any
		// spare width, and the properties button sits in column 3 of row 0.
		setLayout(new GridBagLayout());
		setBorder(new TitledBorder(null, AtCommonResource.MESSAGE_RESOURCE.getText("PRINTER"), TitledBorder.LEFT, TitledBorder.TOP, null));

		GridBagConstraints cont = null;
		
		nameLabel = new JLabel();
		nameLabel.setText(AtCommonResource.MESSAGE_RESOURCE.getText("NAME"));
		nameLabel.setEnabled( isPrinterSelectionEnabled() );
		cont = new GridBagConstraints();
		cont.gridx = 0;cont.gridy = 0;cont.fill = GridBagConstraints.BOTH;cont.insets = new Insets(0, 5, 0, 0);cont.anchor = GridBagConstraints.NORTHWEST;
		add( nameLabel, cont );

		// Built over the Vector, the combo selects the first service, if there is one, before any
		// listener is attached.
		printerCombo = new JComboBox( printServiceObjects );
		printerCombo.setEnabled( isPrinterSelectionEnabled() );
		cont = new GridBagConstraints();
		cont.gridx = 1;cont.gridy = 0;cont.fill = GridBagConstraints.BOTH;cont.insets = new Insets(0, 5, 0, 0);cont.anchor = GridBagConstraints.NORTHWEST;cont.weightx = 1;
		add( printerCombo, cont );

		printerPropertiesButton = new JButton();
		printerPropertiesButton.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("PROPERTIES"));
		printerPropertiesButton.setText(AtCommonResource.MESSAGE_RESOURCE.getText("PROPERTIES"));
		printerPropertiesButton.setToolTipText(AtCommonResource.MESSAGE_RESOURCE.getText("PROPERTIES_TOOLTIP"));
		cont = new GridBagConstraints();
		cont.gridx = 3;cont.gridy = 0;cont.fill = GridBagConstraints.HORIZONTAL;cont.insets = new Insets(0, 5, 0, 5);cont.anchor = GridBagConstraints.NORTHWEST;
		add( printerPropertiesButton, cont );
				
		statusLabel = new JLabel();
		statusLabel.setText(AtCommonResource.MESSAGE_RESOURCE.getText("STATUS"));
		statusLabel.setToolTipText(AtCommonResource.MESSAGE_RESOURCE.getText("STATUS_OF_PRINTER"));
		cont = new GridBagConstraints();
		cont.gridx = 0;cont.gridy = 1;cont.fill = GridBagConstraints.HORIZONTAL;cont.insets = new Insets(5, 5, 0, 0);cont.anchor = GridBagConstraints.NORTHWEST;
		add( statusLabel, cont );

		statusValue = new JLabel();
		cont = new GridBagConstraints();
		cont.gridx = 1;cont.gridy = 1;cont.fill = GridBagConstraints.HORIZONTAL;cont.insets = new Insets(5, 5, 0, 0);cont.anchor = GridBagConstraints.NORTHWEST;cont.weightx = 1;
		add( statusValue, cont );

		typeLabel = new JLabel();
		typeLabel.setText(AtCommonResource.MESSAGE_RESOURCE.getText("TYPE"));
		cont = new GridBagConstraints();
		cont.gridx = 0;cont.gridy = 2;cont.fill = GridBagConstraints.HORIZONTAL;cont.insets = new Insets(5, 5, 0, 0);cont.anchor = GridBagConstraints.NORTHWEST;
		add( typeLabel, cont );

		typeValue = new JLabel();
		cont = new GridBagConstraints();
		cont.gridx = 1;cont.gridy = 2;cont.fill = GridBagConstraints.HORIZONTAL;cont.insets = new Insets(5, 5, 0, 0);cont.anchor = GridBagConstraints.NORTHWEST;cont.weightx = 1;
		add( typeValue, cont );

		qJobCountLabel = new JLabel();
		qJobCountLabel.setText(AtCommonResource.MESSAGE_RESOURCE.getText("JOBS"));
		cont = new GridBagConstraints();
		cont.gridx = 0;cont.gridy = 3;cont.fill = GridBagConstraints.HORIZONTAL;cont.insets = new Insets(5, 5, 0, 0);cont.anchor = GridBagConstraints.NORTHWEST;
		add( qJobCountLabel, cont );

		qJobCountValue = new JLabel();
		cont = new GridBagConstraints();
		cont.gridx = 1;cont.gridy = 3;cont.fill = GridBagConstraints.HORIZONTAL;cont.insets = new Insets(5, 5, 0, 0);cont.anchor = GridBagConstraints.NORTHWEST;cont.weightx = 1;
		add( qJobCountValue, cont );

		printerMakeAndModelLabel = new JLabel();
		printerMakeAndModelLabel.setText(AtCommonResource.MESSAGE_RESOURCE.getText("MAKE"));
		cont = new GridBagConstraints();
		cont.gridx = 0;cont.gridy = 4;cont.fill = GridBagConstraints.HORIZONTAL;cont.insets = new Insets(5, 5, 0, 0);cont.anchor = GridBagConstraints.NORTHWEST;
		add( printerMakeAndModelLabel, cont );

		printerMakeAndModelValue = new JLabel();
		cont = new GridBagConstraints();
		cont.gridx = 1;cont.gridy = 4;cont.fill = GridBagConstraints.HORIZONTAL;cont.insets = new Insets(5, 5, 0, 0);cont.anchor = GridBagConstraints.NORTHWEST;cont.weightx = 1;
		add( printerMakeAndModelValue, cont );

	}
	/**
	 * Hides the properties button, the make and model row and the type row; callers can show them
	 * again through the public setters.
	 */
	protected void postInit(){
		setPrinterPropertiesButtonVisible(false);

		setPrinterMakeAndModelVisible(false);
		setPrinterTypeVisible(false);
	}

	//== Business Methods
	protected void initModelData(){
		// Clearing first means a reload replaces the list instead of appending to it. A lookup
		// failure is logged and leaves the list empty, so hasPrintServices then returns false.
		printServiceObjects.clear();
		try{
			PrintService printServices[] = PrintServiceLookup.lookupPrintServices( getDocFlavor(), getPrintRequestAttributeSet() );
			for(int i=0;printServices!=null && i<printServices.length;i++){
				PrintService ps = printServices[i];
				AtPrintServiceObject psModel = new AtPrintServiceObject( ps );
				printServiceObjects.add( psModel );
			}
		}catch(Throwable t){AtDebug.debug(AtDebug.LEVEL_ERROR,t);}
		// Logged even after a failure, so an empty result still shows up as a count of 0 in the
		// debug output.
		AtDebug.debug("PrintService count: "+printServiceObjects.size() );
	}
	protected void addRefreshListeners(){
		printerCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// A selection change delivers a DESELECTED event for the old item and a SELECTED
				// event for the new one, and only the latter is handled.
				if( e.getStateChange() == ItemEvent.DESELECTED )return;
				AtPrintServiceObject selectedPs = getSelectedPrintServiceObject();
				if( lastPrintService == selectedPs )return;
				if( selectedPs == null )return;
				// updateJobStatusControl always writes statusValue, so it replaces the Ready text
				// that updatePrinterState set just before.
				updatePrinterState(selectedPs);
				updateJobStatusControl(selectedPs);
				updatePrinterLocation(selectedPs);
				updateJobCountControl(selectedPs);
				updatePrinterMakeAndModel(selectedPs);
				updatePrinterURI(selectedPs);
				notifySelectionChangeListeners( e );
				// Set only after all updates and the notification have run.
				lastPrintService = selectedPs;
			}
		});
	}
	private void dumpSupportedAttributes(AtPrintServiceObject psModel){
		PrintService ps = psModel.getPrintService();
		DocFlavor.SERVICE_FORMATTED flavor = DocFlavor.SERVICE_FORMATTED.PAGEABLE;
		Class supportedAttributes[] = ps.getSupportedAttributeCategories();
		for(int i=0;supportedAttributes!=null && i<supportedAttributes.length;i++){
			Class clz = supportedAttributes[i];
			System.out.println( clz.getClass().getName() );
			Object values = ps.getSupportedAttributeValues( clz, flavor, null );
			int dummy = 10;
			dummy++;
		}
	}
	//PrinterState
	protected void updatePrinterState(AtPrintServiceObject psModel){
		PrintService ps =psModel.getPrintService();
		// The first call resolves the class by name and stores it in the static field, and later
		// calls reuse it. Any non-null state is shown as Ready, whatever its value.
		PrintServiceAttribute attr =  ps.getAttribute( printerStateClass==null? printerStateClass = classForName("javax.print.attribute.standard.PrinterState"):printerStateClass );
		AtDebug.debug("state="+attr);
		if(attr != null){
			statusValue.setText("Ready");
		}
	}
	//Location
	protected void updatePrinterLocation(AtPrintServiceObject psModel){
		PrintService ps =psModel.getPrintService();
		PrintServiceAttribute attr =  ps.getAttribute( printerLocationClass==null? printerLocationClass = classForName("javax.print.attribute.standard.PrinterLocation"):printerLocationClass );
		AtDebug.debug("location="+attr);
		// The location goes into typeValue, the row labelled with the TYPE text. With no location
		// attribute, the label keeps whatever it showed for the previous service.
		if(attr != null){
			String location = attr.toString();
			typeValue.setText( location );
		}
	}
	//URI
	protected void updatePrinterURI(AtPrintServiceObject psModel){
		PrintService ps =psModel.getPrintService();
		// Only logged; no label shows the URI.
		PrintServiceAttribute attr =  ps.getAttribute(printerUriClass==null? printerUriClass = classForName("javax.print.attribute.standard.PrinterURI"):printerUriClass);
		AtDebug.debug("printerUri="+attr);
	}	
	protected void updateJobStatusControl(AtPrintServiceObject psModel){
		PrintService ps =psModel.getPrintService();
		PrintServiceAttribute acceptingJobsAttr =  ps.getAttribute(printerIsAcceptingJobsClass==null? printerIsAcceptingJobsClass = classForName("javax.print.attribute.standard.PrinterIsAcceptingJobs"):printerIsAcceptingJobsClass);
		// For example, a service reporting NOT_ACCEPTING_JOBS shows the NOT_ACCEPTING_JOBS text,
		// while a missing attribute or any other value shows UNKNOWN.
		if( acceptingJobsAttr != null && acceptingJobsAttr instanceof PrinterIsAcceptingJobs ){
			PrinterIsAcceptingJobs printerIsAcceptingJobs = (PrinterIsAcceptingJobs)acceptingJobsAttr;
			int jobState = printerIsAcceptingJobs.getValue();
			if( jobState == PrinterIsAcceptingJobs.ACCEPTING_JOBS.getValue() ){
				statusValue.setText(AtCommonResource.MESSAGE_RESOURCE.getText("ACCEPTING_JOBS"));
			}else if( jobState == PrinterIsAcceptingJobs.NOT_ACCEPTING_JOBS.getValue() ){
				statusValue.setText(AtCommonResource.MESSAGE_RESOURCE.getText("NOT_ACCEPTING_JOBS"));
			}else{
				statusValue.setText(AtCommonResource.MESSAGE_RESOURCE.getText("UNKNOWN"));
			}
		}else{
			statusValue.setText(AtCommonResource.MESSAGE_RESOURCE.getText("UNKNOWN"));
		}
	}
	protected void updateJobCountControl(AtPrintServiceObject psModel){
		PrintService ps =psModel.getPrintService();
		PrintServiceAttribute qJobCount =  ps.getAttribute(queuedJobCountClass==null? queuedJobCountClass = classForName("javax.print.attribute.standard.QueuedJobCount"):queuedJobCountClass);
		AtDebug.debug("qJobCount="+qJobCount);
		// A service with 3 queued jobs shows the text 3, which getQueueJobCount parses back; a
		// missing attribute shows UNKNOWN instead.
		if( qJobCount != null && qJobCount instanceof QueuedJobCount ){
			QueuedJobCount qCount = (QueuedJobCount)qJobCount;
			int count = qCount.getValue();
			qJobCountValue.setText(String.valueOf(count));
		}else{
			qJobCountValue.setText(AtCommonResource.MESSAGE_RESOURCE.getText("UNKNOWN"));
		}
	}
	protected void updatePrinterMakeAndModel(AtPrintServiceObject psModel){
		PrintService ps =psModel.getPrintService();
		PrintServiceAttribute printerMakeAndModelAttr =  ps.getAttribute(printerMakeAndModelClass==null? printerMakeAndModelClass = classForName("javax.print.attribute.standard.PrinterMakeAndModel"):printerMakeAndModelClass);
		AtDebug.debug("printerMakeAndModel="+printerMakeAndModelAttr);
		// Only the value is displayed. When the attribute is missing, the previous service's text
		// stays.
		if( printerMakeAndModelAttr != null && printerMakeAndModelAttr instanceof PrinterMakeAndModel ){
			PrinterMakeAndModel printerMakeAndModel = (PrinterMakeAndModel)printerMakeAndModelAttr;
			String locale = printerMakeAndModel.getName();
			String make_and_model = printerMakeAndModel.getValue();
			printerMakeAndModelValue.setText(make_and_model);
		}
	}
	
	protected void selectDefaultPrinter(){
		try{
			// Matched by identity against the looked-up instances, so the default is found only if
			// this lookup returns the same object as the earlier search.
			PrintService defaultPrintService = PrintServiceLookup.lookupDefaultPrintService();
			for(int i=0;defaultPrintService!=null && i<printServiceObjects.size();i++){
				AtPrintServiceObject ps = (AtPrintServiceObject)printServiceObjects.get(i);
				if( ps.getPrintService() == defaultPrintService ){
					printerCombo.setSelectedIndex(i);
					AtDebug.debug("Default PrintService selected: "+ps);
					break;
				}
			}
		}catch(Throwable t){ AtDebug.debug(AtDebug.LEVEL_ERROR,t); }
		// Called in every case, because selecting an index that is already selected, such as the
		// first service the combo chose on creation, may fire no item event. A missing default
		// likewise leaves the first entry shown without its details.
		refresh();
	}

	/**
	 * Re-reads every attribute of the current selection without the identity check the listener
	 * uses, so it also picks up changes on the same service; with nothing selected it does
	 * nothing.
	 */
	public void refresh(){
		AtPrintServiceObject selectedPs = getSelectedPrintServiceObject();
		AtDebug.debug(getClass().getName()+": refresh() selectedPs="+selectedPs);
		if( selectedPs == null )return;
		updatePrinterState(selectedPs);
		updateJobStatusControl(selectedPs);
		updatePrinterLocation(selectedPs);
		updateJobCountControl(selectedPs);
		updatePrinterMakeAndModel(selectedPs);
		updatePrinterURI(selectedPs);
	}

	//== Getters/Setters
	public void setOwner(Component owner){this.owner = owner;}
	public Component getOwner(){return owner;}
	/**
	 * Rebuilds the service list with the new attributes and gives the combo a fresh model over it.
	 * setDocFlavor alone does not reload, so set the flavor before this call for both to apply.
	 */
	public void setPrintRequestAttributeSet(PrintRequestAttributeSet printerDiscoveryAttributeSet){this.printerDiscoveryAttributeSet = printerDiscoveryAttributeSet; initModelData(); printerCombo.setModel(new DefaultComboBoxModel(printServiceObjects));}
	public PrintRequestAttributeSet getPrintRequestAttributeSet(){return printerDiscoveryAttributeSet;}
	public DocFlavor getDocFlavor(){return flavor;}
	public void setDocFlavor(DocFlavor flavor){this.flavor = flavor;}
	/**
	 * Null when the list is empty.
	 */
	public AtPrintServiceObject getSelectedPrintServiceObject(){return (AtPrintServiceObject)printerCombo.getSelectedItem();}
	
	public boolean isPrinterSelectionEnabled(){return printerSelectionEnabled;}
	/**
	 * Only the combo's enabled state follows this; the name label keeps the state set at
	 * construction.
	 */
	public void setPrinterSelectionEnabled(boolean printerSelectionEnabled){
		this.printerSelectionEnabled = printerSelectionEnabled;
		if( isPrinterSelectionEnabled() == false ){
			printerCombo.setEnabled(false);
		}else{
			printerCombo.setEnabled(true);
		}
	}
	/**
	 * Matches by name rather than identity, so a service from another lookup still selects its
	 * entry. The first equal name wins, and a null or unmatched service leaves the selection
	 * unchanged.
	 */
	public void setPrintServiceSelected( PrintService ps ){
		for(int i=0;ps!=null && printServiceObjects!=null && i<printServiceObjects.size();i++){
			AtPrintServiceObject psObject = (AtPrintServiceObject)printServiceObjects.get(i);
			if( psObject != null ){
				String printerName = psObject.getName();
				if( printerName!=null && printerName.equals(ps.getName()) ){
					printerCombo.setSelectedIndex(i);
					return;
				}
			}
		}
	}
	/**
	 * Same name match as the PrintService overload, taking the name directly.
	 */
	public void setPrintServiceSelected( String printerName ){
		for(int i=0;printerName!=null && printServiceObjects!=null && i<printServiceObjects.size();i++){
			AtPrintServiceObject psObject = (AtPrintServiceObject)printServiceObjects.get(i);
			if( psObject != null ){
				String _printerName = psObject.getName();
				if( _printerName!=null && _printerName.equals(printerName) ){
					printerCombo.setSelectedIndex(i);
					return;
				}
			}
		}
	}
	/**
	 * False both when the lookup found nothing and when it failed.
	 */
	public boolean hasPrintServices(){
		if( printServiceObjects == null || printServiceObjects.size()==0 ){
			return false;
		}else{
			return true;	
		}
	}
	
	/**
	 * Greys out the status row without hiding it; setJobsPropertyEnabled does the same for the job
	 * count row.
	 */
	public void setStatusPropertyEnabled(boolean enabled){
		statusLabel.setEnabled(enabled);
		statusValue.setEnabled(enabled);
	}
	public String getPrinterStatus(){return statusValue.getText();}
	
	/**
	 * Reads the displayed text rather than querying the service, so it reflects the last update or
	 * refresh.
	 */
	public int getQueueJobCount(){
		try{
			return Integer.parseInt( qJobCountValue.getText() );//returns 0 when the count text is not a number
		}catch(Throwable t){
			AtDebug.debug(AtDebug.LEVEL_ERROR,t);
		}
		return 0;
	}
	public void setJobsPropertyEnabled(boolean enabled){
		qJobCountLabel.setEnabled(enabled);
		qJobCountValue.setEnabled(enabled);
	}
	
	public void setPrinterPropertiesButtonVisible(boolean visible){
		printerPropertiesButton.setVisible(visible);
	}
	public void setPrinterMakeAndModelVisible(boolean visible){
		printerMakeAndModelLabel.setVisible(visible);
		printerMakeAndModelValue.setVisible(visible);
	}
	public void setPrinterTypeVisible(boolean visible){
		typeLabel.setVisible(visible);
		typeValue.setVisible(visible);
		//typeValue shows the printer "location" attribute
	}
	/**
	 * Filled lazily by the update methods, so each class is resolved at most once per successful
	 * lookup and then shared by all panes.
	 */
	static Class printerStateClass;
	static Class printerLocationClass;
	static Class printerUriClass;
	static Class printerIsAcceptingJobsClass;
	static Class queuedJobCountClass;
	static Class printerMakeAndModelClass;
/**
 * Rethrows a missing class as a NoClassDefFoundError that carries the original exception as its
 * cause, so the update methods need no checked exception handling.
 */
static Class classForName(String s)
    {
        try {
            return Class.forName(s);
        }
        catch(ClassNotFoundException _ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(_ex);
        }
    }
}
