import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class AppImpEjercicio extends Applet 
{
	private static String sFechaServer = "";
	private int	iMaxConceptos = 0;

	private TextField txtRfc = new TextField(); 
	private TextField txtRazon = new TextField();
	private TextField txtPaterno = new TextField();
	private TextField txtMaterno = new TextField();
	private TextField txtNombre = new TextField();
	private TextField txtRfc2 = new TextField();
	private TextField txtFecha = new TextField(); 
	private TextField txtCarg = new TextField();
	private TextField txtApp = new TextField();
	private TextField txtCantidadAFavor = new TextField();
	private TextField txtMon = new TextField();
	private TextField txtNet = new TextField();
	private TextField txtImpACargo = new TextField(); 
	private TextField txtConParcialidad = new TextField();
	private TextField txtSinParcialidad = new TextField();
	private TextField txtPTU = new TextField();
	private TextField txtFecDecl = new TextField();
	private TextField txtNoOper = new TextField();


	private Choice chImp = new Choice(); 
	private Choice chImpBase = new Choice();
	private Choice chPer = new Choice();
	private Choice chTipo = new Choice(); 
	private Choice chEje = new Choice();
	private Choice chCar = new Choice();
	private Choice chApp = new Choice(); 

	private Checkbox chkDictamen = new Checkbox();


	private Label lblRfc = new Label();
	private Label lblRazon = new Label();
	private Label lblRazon2 = new Label();
	private Label lblPaterno = new Label();
	private Label lblMaterno = new Label();
	private Label lblNom = new Label();
	private Label lblRfc2 = new Label();
	private Label lblFecha = new Label();
	private Label lblApp = new Label();
	private Label lblCantidadAFavor = new Label();
	private Label lblMon = new Label();
	private Label lblNet = new Label();
	private Label lblImpACargo = new Label();
	private Label lblCarg = new Label();
	private Label lblImp = new Label();
	private Label lblEje = new Label();
	private Label lblPeriodo = new Label();
	private Label lblTotEfecPag = new Label();
	private Label lblImporte = new Label();
	private Label lblTipo = new Label();
	private Label lblDetalle = new Label();
	private Label lblSuprCargoAbono = new Label();
	private Label lblVersion = new Label();
	private Label lblConParcialidad = new Label();
	private Label lblSinParcialidad = new Label();
	private Label lblPTU = new Label();
	private Label lblFecDecl = new Label();
	private Label lblFmtoFecha = new Label();
	private Label lblNoOper = new Label();

	private Button btAceptar = new Button(); 
	private Button btBorraTodo = new Button(); 
	private Button btBorraDatos = new Button(); 
	private Button btRfc = new Button();

	private List lstDatos = new ListaDatos(this);
	private List lstCargoAbono = new List( );

	private DecimalFormat decimalFormat = new DecimalFormat( );	
	private DecimalFormatSymbols dfs;

	private void mInit() throws Exception 
	{
		//-------------------------------------------------------------------
		//	Main user interface.
		//-------------------------------------------------------------------
		this.dfs = this.decimalFormat.getDecimalFormatSymbols( );
		// The symbols come from the default instance, so only the grouping separator is forced to
		// a comma while the decimal separator stays locale dependent.
		this.dfs.setGroupingSeparator( ',' );
		// The "#,###" pattern formats whole numbers with comma groups, for example 1234567 becomes
		// "1,234,567"; fractions are rounded away by this pattern.
		this.decimalFormat = new DecimalFormat( "#,###", this.dfs );
		this.decimalFormat.setGroupingSize( 3 );

		// FechaServer is held in a static field, so every applet instance in the same class loader
		// shares the last value read.
		sFechaServer = this.getParameter("FechaServer");

		//----------------------------------------
		//	Inicializa # maximo de conceptos:
		//----------------------------------------
		try {
			// A missing or non-numeric MaxConceptos parameter falls back to 5; Integer.valueOf
			// throws NumberFormatException for a null string too, so an absent parameter also
			// lands on the default.
			this.iMaxConceptos = Integer.valueOf(this.getParameter("MaxConceptos")).intValue( );
		}
		catch(NumberFormatException e) {
			// Only NumberFormatException is caught here; any other failure propagates out of
			// mInit, which declares throws Exception.
			this.iMaxConceptos = 5;
		}

		//---------------------------------------------------------------------------
		//	Carga los arreglos de datos:
		//---------------------------------------------------------------------------
		this.cargaArreglos( );

		this.setBackground(Color.white);
		GridBagLayout layoutOeste = new GridBagLayout();
		GridBagLayout layoutSur = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();

		this.setLayout(new BorderLayout());

		Panel pnlNorte = new Panel(new FlowLayout());
		Panel pnlOeste = new Panel(layoutOeste);
		Panel pnlEste = new Panel(new BorderLayout());
		Panel pnlSur = new Panel(layoutSur);

		lstCargoAbono.setFont(new Font("Monospaced",Font.PLAIN,12));
		lstDatos.setFont(new Font("Monospaced",Font.PLAIN,12));

		chkDictamen.setLabel("Va a presentar dictamen?");

		txtRfc.setColumns(13);
		txtRfc2.setColumns(13);
		txtFecha.setColumns(10); 
		txtFecha.setBackground(new Color(165,165,165));
		txtCantidadAFavor.setColumns(14);
		txtCantidadAFavor.setEnabled(false);
		txtCantidadAFavor.setBackground(new Color(165,165,165));
		txtPTU.setColumns(14);
		txtMon.setBackground(new Color(165,165,165)); 
		txtNet.setBackground(Color.lightGray);
		txtNet.setEditable(false);
		txtNet.setEnabled(false);
		txtConParcialidad.setEnabled(false);
		txtConParcialidad.setBackground(new Color(165,165,165));
		txtSinParcialidad.setEnabled(false);
		txtSinParcialidad.setBackground(new Color(165,165,165));

		lblCarg.setText("Cargos Adicionales:");
		lblApp.setText("Aplicaciones:");
		lblCantidadAFavor.setText("Cantidad a Favor:");
		lblImp.setText("Impuesto:");
		lblMon.setText("Monto pagado con Anterioridad:");
		lblNet.setText("Cantidad a pagar:");
		lblImpACargo.setText("Impuesto a Cargo:");
		lblEje.setText("Ejercicio:");
		lblPeriodo.setText("Período:");
		lblRfc.setText("RFC:");
		lblRazon.setText("Denominación o");
		lblRazon2.setText("Razón Social:");
		lblTotEfecPag.setText("  Total efectivamente pagado:");
		lblImporte.setAlignment(Label.RIGHT);
		lblTipo.setText("Tipo de Pago:");
		lblPaterno.setText("A. Paterno:");
		lblMaterno.setText("A. Materno:");
		lblNom.setText("Nombre:");
		lblRfc2.setText("Confirma RFC:");
		lblDetalle.setText("Detalle:");
		lblVersion.setText("                            Ver. 2.2  20040702 (Anuales)");
		lblFecha.setText("(dd/mm/aaaa)");
		lblSuprCargoAbono.setText("Presionar tecla \"Supr\" para eliminar dato...");
		lblSuprCargoAbono.setForeground(Color.red);
		lblConParcialidad.setText("Importe de la 1ra. Parcialidad:");
		lblSinParcialidad.setText("Importe sin la 1ra. Parcialidad:");
		lblPTU.setText("P.T.U.:");
		lblFecDecl.setText("Fecha de Declaración del Ejercicio:");
		lblFmtoFecha.setText("(dd/mm/aaaa)");
		lblNoOper.setText("No. de Operación de recibido en el SAT:");

		btAceptar.setLabel("Aceptar Concepto");
		btBorraTodo.setLabel("Borrar Todo");
		btBorraTodo.setEnabled(false);
		btBorraDatos.setLabel("  Borrar Concepto  ");
		btBorraDatos.setEnabled(false);
		btRfc.setLabel("Continuar");


		// Agrega los campos al cuadrante norte:
		pnlNorte.add(lblRfc);
		pnlNorte.add(txtRfc);
		pnlNorte.add(lblRfc2);
		pnlNorte.add(txtRfc2);
		pnlNorte.add(btRfc);
		pnlNorte.add(lblVersion);

		// One GridBagConstraints object is reused for every component; setConstraints copies it,
		// so each block must reset every field it depends on, because values left from the
		// previous block carry over.
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.EAST;
		c.insets = new Insets(1, 1, 1,1);
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		layoutOeste.setConstraints(lblPaterno, c);
		pnlOeste.add(lblPaterno);
		c.gridx = 1;
		c.gridy = 0;
		// REMAINDER makes the text field the last cell in its row, so the label stays in column 0
		// and the field spans the rest.
		c.gridwidth=GridBagConstraints.REMAINDER;
		layoutOeste.setConstraints(txtPaterno, c);
		pnlOeste.add(txtPaterno);

		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 1;
		layoutOeste.setConstraints(lblMaterno, c);
		pnlOeste.add(lblMaterno);
		c.gridx = 1;
		c.gridy = 1;
		c.gridwidth=GridBagConstraints.REMAINDER;
		c.gridwidth = GridBagConstraints.REMAINDER;
		layoutOeste.setConstraints(txtMaterno, c);
		pnlOeste.add(txtMaterno);

		c.gridx = 0;
		c.gridy = 2;
		c.gridwidth=1;
		layoutOeste.setConstraints(lblNom, c);
		pnlOeste.add(lblNom);
		c.gridx = 1;
		c.gridy = 2;
		c.gridwidth=GridBagConstraints.REMAINDER;
		c.gridwidth = GridBagConstraints.REMAINDER;
		layoutOeste.setConstraints(txtNombre, c);
		pnlOeste.add(txtNombre);

		// Agrega los campos al cuadrante oeste:
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		layoutOeste.setConstraints(lblRazon, c);
		pnlOeste.add(lblRazon);
		c.gridx = 1;
		c.gridy = 0;
		c.gridwidth=GridBagConstraints.REMAINDER;
		layoutOeste.setConstraints(txtRazon, c);
		pnlOeste.add(txtRazon);

		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth=GridBagConstraints.REMAINDER;
		layoutOeste.setConstraints(lblRazon2,c);
		pnlOeste.add(lblRazon2);

		c.gridx = 0;
		c.gridy = 4;
		c.gridwidth = 1;
		layoutOeste.setConstraints(lblImp,c);
		pnlOeste.add(lblImp);
		c.gridx = 0;
		c.gridy = 5;
		c.gridwidth=GridBagConstraints.REMAINDER;
		layoutOeste.setConstraints(chImpBase,c);
		pnlOeste.add(chImpBase);
		c.gridx = 0;
		c.gridy = 6;
		c.gridwidth=GridBagConstraints.REMAINDER;
		layoutOeste.setConstraints(chImp,c);
		pnlOeste.add(chImp);
		c.gridx = 0;
		c.gridy = 7;
		// The checkbox spans columns 0 and 1, so column 2 of the same row is free for the
		// date-format hint next to it.
		c.gridwidth=2;
		layoutOeste.setConstraints(chkDictamen,c);
		pnlOeste.add(chkDictamen);

		c.gridx = 2; 
		c.gridy = 7; 
		c.gridwidth=1;
		layoutOeste.setConstraints(lblFmtoFecha, c);
		pnlOeste.add(lblFmtoFecha);

		c.gridx = 0;
		c.gridy = 8;
		c.gridwidth=2;
		layoutOeste.setConstraints(lblFecDecl,c);
		pnlOeste.add(lblFecDecl);
		c.gridx = 2;
		c.gridy = 8; 
		c.gridwidth=GridBagConstraints.REMAINDER;
		layoutOeste.setConstraints(txtFecDecl,c);
		pnlOeste.add(txtFecDecl);

		c.gridx = 0;
		c.gridy = 9;
		c.gridwidth=2;
		layoutOeste.setConstraints(lblNoOper,c);
		pnlOeste.add(lblNoOper);
		c.gridx = 2;
		c.gridy = 9; 
		c.gridwidth=GridBagConstraints.REMAINDER;
		layoutOeste.setConstraints(txtNoOper,c);
		pnlOeste.add(txtNoOper);

		c.gridx = 0;
		c.gridy = 10;
		c.gridwidth=2;
		layoutOeste.setConstraints(lblPTU,c);
		pnlOeste.add(lblPTU);
		c.gridx = 2;
		c.gridy = 10; 
		c.gridwidth=GridBagConstraints.REMAINDER;
		layoutOeste.setConstraints(txtPTU,c);
		pnlOeste.add(txtPTU);

		c.gridx = 0;
		c.gridy = 11;
		c.gridwidth=1;
		layoutOeste.setConstraints(lblPeriodo,c);
		pnlOeste.add(lblPeriodo);
		c.gridx = 2;
		c.gridy = 11; 
		c.gridwidth=GridBagConstraints.REMAINDER;
		layoutOeste.setConstraints(chPer,c);
		pnlOeste.add(chPer);

		c.gridx = 0;
		c.gridy = 12;
		c.gridwidth=1;
		layoutOeste.setConstraints(lblEje,c);
		pnlOeste.add(lblEje);
		c.gridx = 2;
		c.gridy = 12; 
		c.gridwidth=GridBagConstraints.REMAINDER;
		layoutOeste.setConstraints(chEje,c);
		pnlOeste.add(chEje);

		c.gridx = 0;
		c.gridy = 13;
		c.gridwidth = 1;
		layoutOeste.setConstraints(lblTipo,c);
		pnlOeste.add(lblTipo);
		c.gridx = 2;
		c.gridy = 13; 
		c.gridwidth=GridBagConstraints.REMAINDER;
		layoutOeste.setConstraints(chTipo,c);
		pnlOeste.add(chTipo);

		c.gridy = 14;
		c.gridx = 0;
		c.gridwidth=1;
		layoutOeste.setConstraints(lblImpACargo,c);
		pnlOeste.add(lblImpACargo);
		c.gridy = 14;
		c.gridx = 2;
		c.gridwidth=GridBagConstraints.REMAINDER;
		layoutOeste.setConstraints(txtImpACargo,c);
		pnlOeste.add(txtImpACargo);

		c.gridx = 0;
		c.gridy = 15;
		c.gridwidth=GridBagConstraints.REMAINDER;
		layoutOeste.setConstraints(lblCarg,c);
		pnlOeste.add(lblCarg);
		c.gridx = 0;
		c.gridy = 16;
		c.gridwidth=2;
		layoutOeste.setConstraints(chCar,c);
		pnlOeste.add(chCar);
		c.gridx = 2;
		c.gridy = 16; 
		c.gridwidth=GridBagConstraints.REMAINDER;
		layoutOeste.setConstraints(txtCarg,c);
		pnlOeste.add(txtCarg);

		c.gridx = 0;
		c.gridy = 17;
		c.gridwidth=GridBagConstraints.REMAINDER;
		layoutOeste.setConstraints(lblApp,c);
		pnlOeste.add(lblApp);
		c.gridx = 0;
		c.gridy = 18;
		c.gridwidth=2;
		layoutOeste.setConstraints(chApp,c);
		pnlOeste.add(chApp);
		c.gridx = 2;
		c.gridy = 18; 
		c.gridwidth=GridBagConstraints.REMAINDER;
		layoutOeste.setConstraints(txtApp,c);
		pnlOeste.add(txtApp);


		c.gridx = 0;
		c.gridy = 19;
		c.gridwidth=GridBagConstraints.REMAINDER;
		layoutOeste.setConstraints(lblSuprCargoAbono,c);
		pnlOeste.add(lblSuprCargoAbono);
		c.gridx = 0;
		c.gridy = 20;
		// A fixed width of 3 columns, not REMAINDER, keeps the list within the three columns used
		// by the rows above.
		c.gridwidth=3;
		layoutOeste.setConstraints(lstCargoAbono,c);
		pnlOeste.add(lstCargoAbono);


		//------------------------------
		//  Agrega datos al cuadrante-Este:
		//------------------------------
		pnlEste.add("North", lblDetalle);
		pnlEste.add("Center", lstDatos);

		//------------------------------
		//  Agrega botones al cuadrante-Sur:
		//------------------------------
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.EAST;
		c.insets = new Insets( 1, 1, 1, 1 );    
		// Weights are set only for the south panel, so its columns share extra width while the
		// west panel keeps its preferred size.
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1; 

		layoutSur.setConstraints(lblCantidadAFavor, c);
		pnlSur.add(lblCantidadAFavor);
		c.gridx = 1; 
		layoutSur.setConstraints(txtCantidadAFavor, c);
		pnlSur.add(txtCantidadAFavor);
		c.gridx = 2; 
		layoutSur.setConstraints(lblFecha, c);
		pnlSur.add(lblFecha);
		c.gridx = 3;
		// The anchor is switched to WEST for this one label and set back to EAST for the next
		// cell; the same pattern is repeated further down around the accept button.
		c.anchor = GridBagConstraints.WEST;
		layoutSur.setConstraints(lblTotEfecPag, c);
		pnlSur.add(lblTotEfecPag);
		c.gridx = 4;
		c.anchor = GridBagConstraints.EAST;
		layoutSur.setConstraints(lblImporte, c);
		pnlSur.add(lblImporte);

		c.gridwidth = 1;    
		c.gridy = 1;
		c.gridx = 0;
		layoutSur.setConstraints(lblMon, c);
		pnlSur.add(lblMon);
		c.gridx = 1; 
		layoutSur.setConstraints(txtMon, c);
		pnlSur.add(txtMon);
		c.gridx = 2; 
		layoutSur.setConstraints(txtFecha, c);
		pnlSur.add(txtFecha);
		c.gridx = 4;
		layoutSur.setConstraints(btBorraDatos, c);
		pnlSur.add(btBorraDatos);

		c.gridwidth = 1;    
		c.gridy = 2;
		c.gridx = 0;
		layoutSur.setConstraints(lblConParcialidad, c);
		pnlSur.add(lblConParcialidad);
		c.gridx = 1;
		layoutSur.setConstraints(txtConParcialidad, c);
		pnlSur.add(txtConParcialidad);

		c.gridy = 3;
		c.gridx = 0;
		layoutSur.setConstraints(lblSinParcialidad, c);
		pnlSur.add(lblSinParcialidad);
		c.gridx = 1;
		layoutSur.setConstraints(txtSinParcialidad, c);
		pnlSur.add(txtSinParcialidad);

		c.gridy = 4;
		c.gridx = 0;
		layoutSur.setConstraints(lblNet, c);
		pnlSur.add(lblNet);
		c.gridx = 1;
		layoutSur.setConstraints(txtNet, c);
		pnlSur.add(txtNet);

		c.gridx = 3;
		// fill NONE keeps the accept button at its natural width; fill is restored to HORIZONTAL
		// right after so the clear-all button still stretches.
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		layoutSur.setConstraints(btAceptar, c);
		pnlSur.add(btAceptar);
		c.gridx = 4;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.EAST;
		layoutSur.setConstraints(btBorraTodo, c);
		pnlSur.add(btBorraTodo);

		// Agrega los cuadrantes al applet:
		this.add("North", pnlNorte); 
		this.add("West", pnlOeste);
		this.add("East", pnlEste);
		this.add("South", pnlSur);

		//	Asignando listeners:
		chImp.addItemListener(new cManejaChecks( 1 ) );
		chImpBase.addItemListener(new cManejaChecks( 3 ) );
		chTipo.addItemListener( new cManejaChecks( 2 ) );
		chkDictamen.addItemListener(new cManejaChecks( 4 ) );
		chEje.addItemListener(new cManejaChecks( 5 ) );

		chImp.addMouseListener(new cComp_Mouse( this, chImp ) );
		chImpBase.addMouseListener(new cComp_Mouse( this, chImpBase ) );
		chTipo.addMouseListener(new cComp_Mouse( this, chTipo ) );
		chCar.addMouseListener(new cComp_Mouse( this, chCar ) );
		chApp.addMouseListener(new cComp_Mouse( this, chApp ) );
		chPer.addMouseListener(new cComp_Mouse( this, chPer ) );
		chEje.addMouseListener(new cComp_Mouse( this, chEje ) );
		chkDictamen.addMouseListener(new cComp_Mouse( this, chkDictamen ) );
		txtApp.addMouseListener(new cComp_Mouse( this, txtApp ) );
		txtCarg.addMouseListener(new cComp_Mouse( this, txtCarg ) );
		txtMon.addMouseListener(new cComp_Mouse( this, txtMon ) );
		txtPTU.addMouseListener(new cComp_Mouse( this, txtPTU ) );
		txtNoOper.addMouseListener(new cComp_Mouse( this, txtNoOper ) );
		txtFecDecl.addMouseListener(new cComp_Mouse( this, txtFecDecl ) );
		txtImpACargo.addMouseListener(new cComp_Mouse( this, txtImpACargo ) );
		txtNombre.addMouseListener(new cComp_Mouse( this, txtNombre ) );
		txtPaterno.addMouseListener(new cComp_Mouse( this, txtPaterno ) );
		txtMaterno.addMouseListener(new cComp_Mouse( this, txtMaterno ) );
		txtRazon.addMouseListener(new cComp_Mouse( this, txtRazon ) );
		txtFecha.addMouseListener(new cComp_Mouse( this, txtFecha ) );
		txtSinParcialidad.addMouseListener(new cComp_Mouse( this, txtSinParcialidad ) );
		txtConParcialidad.addMouseListener(new cComp_Mouse( this, txtConParcialidad ) );
		txtRfc.addMouseListener(new cComp_Mouse( this, txtRfc ) );
		txtRfc2.addMouseListener(new cComp_Mouse( this, txtRfc2 ) );

		// Every choice gets its own focus listener instance, and each one checks the applet's
		// alert flag when focus arrives.
		chImp.addFocusListener( new cFocusChoice( this ) );
		chImpBase.addFocusListener( new cFocusChoice( this ) );
		chTipo.addFocusListener( new cFocusChoice( this ) );
		chCar.addFocusListener( new cFocusChoice( this ) );
		chApp.addFocusListener( new cFocusChoice( this ) );
		chPer.addFocusListener( new cFocusChoice( this ) );
		chEje.addFocusListener( new cFocusChoice( this ) );

		txtApp.addFocusListener( new cMovimiento( txtApp ) );
		txtApp.addKeyListener( new cGral_ManejaTeclas( txtApp ) );
		txtCarg.addFocusListener( new cMovimiento( txtCarg ) );
		txtCarg.addKeyListener( new cGral_ManejaTeclas( txtCarg ) );
		txtMon.addFocusListener( new cMovimiento( txtMon ) );
		// Only the previous-payment and tax-due fields trigger the running total on every text
		// change; the other amount fields do not.
		txtMon.addTextListener( new cGral_Suma( txtMon ) );
		txtMon.addKeyListener( new cGral_ManejaTeclas( txtMon ) );
		txtSinParcialidad.addKeyListener( new cGral_ManejaTeclas( txtSinParcialidad ) );
		txtConParcialidad.addKeyListener( new cGral_ManejaTeclas( txtConParcialidad ) );
		txtConParcialidad.addFocusListener( new cMovimiento( txtConParcialidad ) );

		txtPTU.addKeyListener( new cGral_ManejaTeclas( txtPTU ) );
		txtPTU.addFocusListener( new cMovimiento( txtPTU ) );

		txtNoOper.addKeyListener( new cGral_ManejaTeclas( txtNoOper ) );
		txtNoOper.addFocusListener( new cMovimiento( txtNoOper ) );

		txtFecDecl.addKeyListener( new cGral_ManejaTeclas( txtFecDecl ) );
		txtFecDecl.addFocusListener( new cMovimiento( txtFecDecl ) );

		txtImpACargo.addKeyListener( new cGral_ManejaTeclas( txtImpACargo ) );
		txtImpACargo.addFocusListener( new cMovimiento( txtImpACargo ) );
		txtImpACargo.addTextListener( new cGral_Suma( txtImpACargo ) );
		// Identity fields upper-case and trim their text when focus leaves, so later comparisons
		// such as the RFC against its confirmation see normalized text.
		txtRfc.addFocusListener( new cFocusRFC( this, txtRfc ) );
		txtRfc.addKeyListener( new cGral_ManejaTeclas( txtRfc ) );

		txtRfc2.addFocusListener( new cFocusRFC( this, txtRfc2 ) );
		txtRfc2.addKeyListener( new cGral_ManejaTeclas( txtRfc2 ) );

		txtNombre.addKeyListener( new cGral_ManejaTeclas( txtNombre ) );
		txtNombre.addFocusListener( new cFocusRFC( this, txtNombre ) );
		txtPaterno.addKeyListener( new cGral_ManejaTeclas( txtPaterno ) );
		txtPaterno.addFocusListener( new cFocusRFC( this, txtPaterno ) );
		txtMaterno.addKeyListener( new cGral_ManejaTeclas( txtMaterno ) );
		txtMaterno.addFocusListener( new cFocusRFC( this, txtMaterno ) );
		txtRazon.addKeyListener( new cGral_ManejaTeclas( txtRazon ) );
		txtRazon.addFocusListener( new cFocusRFC( this, txtRazon ) );
		txtFecha.addKeyListener( new cGral_ManejaTeclas( txtFecha ) );
		txtFecha.addFocusListener( new cMovimiento( txtFecha ) );

		btAceptar.addActionListener( new cManejadorBotones() );
		btBorraTodo.addActionListener( new cManejadorBotones() );
		btBorraDatos.addActionListener( new cManejadorBotones() );
		btRfc.addActionListener( new cManejadorBotones() );

		lstCargoAbono.addFocusListener( new cFocusCargoAbono() );
		lstCargoAbono.addKeyListener( new cKeyListenerCargoAbono( this ) );
		lstDatos.addItemListener( new cItemListenerDatos() );
		lstCargoAbono.addMouseListener( new cComp_Mouse( this, lstCargoAbono ) );
		lstDatos.addMouseListener( new cComp_Mouse( this, lstDatos ) );

		//  Llama proceso que agrega datos de ejercicio:
		this.populaEjercicio( );

		//  Establece el estado inicial de la aplicación:
		this.estadoInicial( false );
		this.txtRfc.requestFocus();
	}

	/**
	 * Focus handler for the choices. When the applet's alert flag is set, focusGained returns at
	 * once; otherwise it does nothing further. focusLost is empty.
	 */
	static class cFocusChoice extends FocusAdapter
	{
		private final AppImpEjercicio ejercicio;

		cFocusChoice( AppImpEjercicio ejer )
		{
			this.ejercicio = ejer;
		}

		public void focusGained( FocusEvent e )
		{
			if( this.ejercicio.bAlert )
				return;
		}

		public void focusLost( FocusEvent e )
		{
		}
	}

	/**
	 * Al perder el foco deja el texto sin espacios y en mayusculas.
	 */
	static class cFocusRFC extends FocusAdapter
	{
		TextField tf;
		private final AppImpEjercicio ejercicio;

		cFocusRFC( AppImpEjercicio ejer, TextField txt )
		{
			this.ejercicio = ejer;
			this.tf = txt;
		}

		/**
		 * Trimming before upper-casing gives, for example, " abc123 " becoming "ABC123"; runs on
		 * every focus loss, including when a dialog takes focus.
		 */
		public void focusLost( FocusEvent e )
		{
			this.tf.setText( this.tf.getText( ).trim( ).toUpperCase() );
		}

		public void focusGained( FocusEvent e )
		{
			// Returns straight away while an alert is showing; there is no other action on focus
			// gain.
			if( this.ejercicio.bAlert )
				return;
		}
	}

	//-------------------------------
	//  Lista de datos
	//-------------------------------
	class cItemListenerDatos implements ItemListener
	{
		public void itemStateChanged( ItemEvent ie )
		{
			// Fires on every selection change in the detail list; the index picks the matching
			// entry in vDatos, so that vector must stay in the same order and length as lstDatos
			// or the wrong row is read.
			int iPos = 0; String sEliminar = "";
			iPos = lstDatos.getSelectedIndex( );
			// If no row is selected, getSelectedIndex returns -1 and elementAt throws, so this
			// handler relies on being called only after a real selection.
			sEliminar = ( ( itemDatos )vDatos.elementAt( iPos ) ).m_renglon;

			// Rows whose text is null, empty or "**" cannot be deleted, so the delete button is
			// disabled for them; any other row enables it.
			if( sEliminar == null || sEliminar.equals("**") || sEliminar.equals(""))
				btBorraDatos.setEnabled( false );
			else
				btBorraDatos.setEnabled( true );
		}
	}
}
