import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Label;
import java.awt.List;
import java.awt.TextField;
import java.text.DecimalFormat;
import java.util.Vector;

/*
 * Applet que captura información de aplicación de cantidades por concepto.
 * Los importes se manejan sin comas; por esa razón, antes de convertir entre número
 * y cadena deben eliminarse las comas (método sinComas).
 */
public class AppImpEjercicio extends Applet {
	// Uso general
	private static String sTipoPersona = "M";
	private int iRengActual = 0;
	private Vector vConceptoPeriodo = new Vector(10,10);
	private Vector vPTU = new Vector(5,1);
	private Vector vFecDecl = new Vector(5,1);
	private Vector vNoDecl = new Vector(5,1);
	private long lPTU = -1;
	private String sNoOper = "-1";
	private String sFecDecl = "";
	private boolean bNoOper = false;
	private boolean bFecDecl = false;
	// Para objetos no visuales:
	// Relación de periodos, alineado con el choice chPer
	private String[][] aPeriodosG = {
			{"035","Del Ejercicio", "DE", "0000"}
			};
	private Vector vDatos = new Vector(100,10);
	// Conceptos de cargo/abono capturados
	private Vector vCargoAbono = new Vector(10,10);
	// Control de periodo seleccionado
	private int[] aCtrlPeriodo = null;
	// Controles de usuario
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
		private Label lblRazon = new Label();
		private Label lblRazon2 = new Label();
		private Label lblPaterno = new Label();
		private Label lblMaterno = new Label();
		private Label lblNom = new Label();
		private Label lblImporte = new Label();
		private Label lblConParcialidad = new Label();
		private Label lblSinParcialidad = new Label();
		private Button btBorraTodo = new Button();
		private Button btBorraDatos = new Button();
		private List lstDatos = new ListaDatos(this);
		private List lstCargoAbono = new List();
		private DecimalFormat decimalFormat = new DecimalFormat();
	
	class itemCargoAbono {
		protected String m_cve = "";
		protected String m_desc = "";
		protected String m_choice = "";
		protected String m_monto = "";
		protected int m_orden = 0;
		protected void cargaDatos(
				String p_cve, String p_desc, String p_choice,
				String p_monto, int p_orden) {
			m_cve = p_cve;
			m_desc = p_desc;
			m_choice = p_choice;
			m_monto = p_monto;
			m_orden = p_orden;
		}
	}

	private void populatePeriodo(){
		chPer.removeAll();
		chPer.addItem(aPeriodosG[0][1].concat(""));
		// populatePeriodo needs aCtrlPeriodo to be allocated already, or the write here fails.
		// Only the single period in aPeriodosG is loaded.
		aCtrlPeriodo[0]=0;
	
	populaEjercicio();
	}
	
	private void limpiaCampos(boolean Seguro){ 		
		chEje.select(0);
	
		txtImpACargo.setText("");
				
		txtFecha.setText("");
		txtMon.setText("");
		txtNet.setText("");
		txtConParcialidad.setText("");
		txtSinParcialidad.setText("");
		populatePeriodo();
		// Seguro=true does a full reset of the taxpayer data and all captured vectors; false
		// clears only the amounts for the current entry.
		if(Seguro){
			txtRfc.setText("");
			txtRfc2.setText("");
			txtRazon.setText("");
			txtPaterno.setText("");
			txtMaterno.setText("");
			txtNombre.setText("");
			txtPTU.setText("");
			txtFecDecl.setText("");	
			txtNoOper.setText("");
			lblImporte.setText("");
			lstDatos.removeAll();
			btBorraTodo.setEnabled(false);
			btBorraDatos.setEnabled(false);
			// New vectors are created instead of being emptied, so any older reference still
			// points at the previous data.
			vDatos = new Vector(100,10);
			vCargoAbono = new Vector(10,10);
			vConceptoPeriodo = new Vector(10,10);
			vPTU = new Vector(5,1);
			vFecDecl = new Vector(5,1);	
			vNoDecl = new Vector(5,1);	
			iRengActual = 0;
			lstCargoAbono.removeAll();
			chCar.removeAll();
			chApp.removeAll();	
			chImp.removeAll();
			
			chImpBase.removeAll();
			chTipo.select(0);
			txtRfc.requestFocus();
		}
	}
	
		
	/**
	 * iTipoSalida 3 builds XML; 1 uses sSeparador between label and value; any other value uses
	 * ":" and the formatted amount. In every case the text column of aCabeceraG is chosen by
	 * iTipoSalida.
	 */
	private String incluyeCabecera(int iTipoSalida, String sSeparador) {
    	String sLin = "";
    	// Con iTipoSalida == 3 se genera el XML
    	if (iTipoSalida == 3) {	
    		sLin += "<IDENTIFICACION>"
    			+ "<CONCEPTO>"
    			+ "<CLAVE>".concat(aCabeceraG[1][1]).concat("</CLAVE>")
    			+ "<DESCRIPCION>".concat(getXMLFormat(aCabeceraG[1][2])).concat("</DESCRIPCION>")
    			+ "<VALOR>".concat(getXMLFormat((txtRfc.getText()))).concat("</VALOR>")
    			+ "<VALORIMPRESION>".concat(getXMLFormat((txtRfc.getText()))).concat("</VALORIMPRESION>")
    			+ "</CONCEPTO>";
    		// "F" writes paternal surname, the optional maternal surname and the given name; "M"
    		// writes the business name; any other type writes neither.
    		if (sTipoPersona.equals("F")) {
    			sLin += "<CONCEPTO>"
        			+ "<CLAVE>".concat(aCabeceraG[2][1]).concat("</CLAVE>")
        			+ "<DESCRIPCION>".concat(getXMLFormat(aCabeceraG[2][2])).concat("</DESCRIPCION>")
        			+ "<VALOR>".concat(getXMLFormat((txtPaterno.getText().trim()))).concat("</VALOR>")
        			+ "<VALORIMPRESION>".concat(getXMLFormat((txtPaterno.getText().trim()))).concat("</VALORIMPRESION>")
        			+ "</CONCEPTO>";
    			if (txtMaterno.getText().trim().length() > 0) {
    				sLin += "<CONCEPTO>"
            			+ "<CLAVE>".concat(aCabeceraG[3][1]).concat("</CLAVE>")
            			+ "<DESCRIPCION>".concat(getXMLFormat(aCabeceraG[3][2])).concat("</DESCRIPCION>")
            			+ "<VALOR>".concat(getXMLFormat((txtMaterno.getText().trim()))).concat("</VALOR>")
            			+ "<VALORIMPRESION>".concat(getXMLFormat((txtMaterno.getText().trim()))).concat("</VALORIMPRESION>")
            			+ "</CONCEPTO>";
    			}
    			sLin += "<CONCEPTO>"
        			+ "<CLAVE>".concat(aCabeceraG[4][1]).concat("</CLAVE>")
        			+ "<DESCRIPCION>".concat(getXMLFormat(aCabeceraG[4][2])).concat("</DESCRIPCION>")
        			+ "<VALOR>".concat(getXMLFormat((txtNombre.getText().trim()))).concat("</VALOR>")
        			+ "<VALORIMPRESION>".concat(getXMLFormat((txtNombre.getText().trim()))).concat("</VALORIMPRESION>")
        			+ "</CONCEPTO>";
    		}
    		else {
    			if (sTipoPersona.equals("M")) {
	    			sLin += "<CONCEPTO>"
	        			+ "<CLAVE>".concat(aCabeceraG[5][1]).concat("</CLAVE>")
	        			+ "<DESCRIPCION>".concat(getXMLFormat(aCabeceraG[5][2])).concat("</DESCRIPCION>")
	        			+ "<VALOR>".concat(getXMLFormat((txtRazon.getText().trim()))).concat("</VALOR>")
	        			+ "<VALORIMPRESION>".concat(getXMLFormat((txtRazon.getText().trim()))).concat("</VALORIMPRESION>")
	        			+ "</CONCEPTO>";    			
    			}
    		}
			sLin += "<CONCEPTO>"
    			+ "<CLAVE>".concat(aCabeceraG[6][1]).concat("</CLAVE>")
    			+ "<DESCRIPCION>".concat(getXMLFormat(aCabeceraG[6][2])).concat("</DESCRIPCION>")
    			+ "<VALOR>".concat(getXMLFormat(sinComas(lblImporte.getText()))).concat("</VALOR>")
    			+ "<VALORIMPRESION>".concat(getXMLFormat(lblImporte.getText())).concat("</VALORIMPRESION>")
    			+ "</CONCEPTO>";
			// Bank and payment fields are written with empty values so they can be filled in
			// later.
			sLin += "<CONCEPTO>"
    			+ "<CLAVE>20001</CLAVE>"
    			+ "<DESCRIPCION>".concat(getXMLFormat("Clave de Banco")).concat("</DESCRIPCION>")
    			+ "<VALOR></VALOR>"
    			+ "<VALORIMPRESION></VALORIMPRESION>"
    			+ "</CONCEPTO>";
			sLin += "<CONCEPTO>"
    			+ "<CLAVE>20002</CLAVE>"
    			+ "<DESCRIPCION>".concat(getXMLFormat("N\u00famero de Operaci\u00f3n")).concat("</DESCRIPCION>")
    			+ "<VALOR></VALOR>"
    			+ "<VALORIMPRESION></VALORIMPRESION>"
    			+ "</CONCEPTO>";
			sLin += "<CONCEPTO>"
    			+ "<CLAVE>40002</CLAVE>"
    			+ "<DESCRIPCION>".concat(getXMLFormat("Fecha de Presentaci\u00f3n del Pago")).concat("</DESCRIPCION>")
    			+ "<VALOR></VALOR>"
    			+ "<VALORIMPRESION></VALORIMPRESION>"
    			+ "</CONCEPTO>";
			sLin += "<CONCEPTO>"
    			+ "<CLAVE>40003</CLAVE>"
    			+ "<DESCRIPCION>".concat(getXMLFormat("Hora de Presentaci\u00f3n del Pago")).concat("</DESCRIPCION>")
    			+ "<VALOR></VALOR>"
    			+ "<VALORIMPRESION></VALORIMPRESION>"
    			+ "</CONCEPTO>"
    			+ "</IDENTIFICACION>";
    	}
    	else {
    		sLin += aCabeceraG[1][iTipoSalida];
    		if (iTipoSalida == 1) {
    			sLin += sSeparador + txtRfc.getText() + "|";
    		}
    		else {
    			sLin += ":" + txtRfc.getText() + "|";
    		}
    		if (sTipoPersona.equals("F")) {
    			sLin += aCabeceraG[2][iTipoSalida];
        		if (iTipoSalida == 1) {
        			sLin += sSeparador + txtPaterno.getText().trim() + "|";
        		}
        		else {
        			sLin += ":" + txtPaterno.getText().trim() + "|";
        		}
        		if (txtMaterno.getText().trim().length() > 0) {
	    			sLin += aCabeceraG[3][iTipoSalida];
	        		if (iTipoSalida == 1) {
	        			sLin += sSeparador + txtMaterno.getText().trim() + "|";
	        		}
	        		else {
	        			sLin += ":" + txtMaterno.getText().trim() + "|";
	        		}
        		}
    			sLin += aCabeceraG[4][iTipoSalida];
        		if (iTipoSalida == 1) {
        			sLin += sSeparador + txtNombre.getText().trim() + "|";
        		}
        		else {
        			sLin += ":" + txtNombre.getText().trim() + "|";
        		}
    		}
    		else {
    			if (sTipoPersona.equals("M")) {
	    			sLin += aCabeceraG[5][iTipoSalida];
	        		if (iTipoSalida == 1) {
	        			sLin += sSeparador + txtRazon.getText().trim() + "|";
	        		}
	        		else {
	        			sLin += ":" + txtRazon.getText().trim() + "|";
	        		}    			
    			}
    		}
			sLin += aCabeceraG[6][iTipoSalida];
    		if (iTipoSalida == 1) {
    			sLin += sSeparador + sinComas(lblImporte.getText()) + "|";
    		}
    		else {
    			sLin += ":" + lblImporte.getText() + "|";
    		}
    	}
    	return sLin;
	}
	
	
	
	private String obtenPeriodo() {
		String salida = "";
		for(int x = 0;x < aPeriodosG.length;x++){
			// Matches the selected chPer text against the description column. Parsing through
			// Integer drops leading zeros, e.g. "035" becomes "35". If nothing matches, the result
			// is "".
			if(aPeriodosG[x][1].equals(chPer.getItem(chPer.getSelectedIndex())))
				salida = "" + Integer.valueOf(aPeriodosG[x][0]).intValue();
		}
		return salida;
	}
	
	private long cantidadAPagar() {
		long salida = 0;
		// A leading "0" is prepended so an empty field still parses as zero ("0" + "" = "0"); "0"
		// + "1234" parses to 1234. A minus sign would end up after the zero and fail to parse,
		// which lands in the catch and returns 0.
		String monto = "0".concat(sinComas(txtNet.getText()));
		try {
			salida = Long.valueOf(monto.trim()).longValue();
		} catch (NumberFormatException e) {
			alert("Error.", "Excepci\u00f3n al formatear un n\u00famero.\n(" + e.getMessage() + ")");
		}
		return salida;
	}
	
	private long validaCantidadCargo() {
		long salida = 0;
		String monto = "0".concat(sinComas(txtMon.getText()));
		try {
			// Remaining charge = contributions (type "1") minus payment forms (type "2") minus the
			// amount in txtMon. Example: 10000 - (3000 + 2000) = 5000; a negative result means
			// more was applied than owed.
			salida = totalContribuciones() - (totalFormasPago() + Long.valueOf(monto.trim()).longValue());
		} catch (NumberFormatException e) {
			alert("Error.", "Excepci\u00f3n al formatear un n\u00famero.\n(" + e.getMessage() + ")");
		}
		return salida;
	}
	
	private long finalCantidadCargo() {
		long salida = 0;
		try {
			salida = totalContribuciones() - totalFormasPago();
		} catch (NumberFormatException e) {
			alert("Error.", "Excepci\u00f3n al formatear un n\u00famero.\n(" + e.getMessage() + ")");
		}
		return salida;
	}

	/**
	 * Only a negative remaining charge counts, and only when chTipo is not on its first item; the
	 * result is its absolute value, e.g. -1500 gives 1500, otherwise 0.
	 */
	private long pagoDeLoIndebido() {
		// Cantidad a favor: solo cuando el tipo no es el primero y el cargo resulta negativo
		long salida = 0;
		long imp = validaCantidadCargo();
		salida = ((chTipo.getSelectedIndex() != 0) && (imp < 0)) ? Math.abs(imp) : 0;
		return salida;
	}

	private long totalContribuciones() {
		return calculaMontos("1");
	}

	private long totalFormasPago() {
		return calculaMontos("2");
	}
		
	/**
	 * Removes every comma by splitting on each one and joining the pieces; the trailing comma
	 * added to the input makes the last segment flush out of the loop. Example: "1,234,500" gives
	 * "1234500". Leading and trailing blanks are trimmed first; an empty input gives "".
	 */
	private String sinComas(String p_fuente) {
		int iConCom = 0;
		String sCadena = p_fuente.trim() + ",";
		String sSegmento = "";
		String sSalida = "";
		
		while (sCadena.indexOf(",") >= 0) {
			iConCom = sCadena.indexOf(",");
			sSegmento = sCadena.substring(0, iConCom);
			sSalida += sSegmento;
			sCadena = sCadena.substring(iConCom + 1, sCadena.length());
		}
		return sSalida;
	}

	private String pagoNeto() {
		String d_monto = "";
		long cantidadCargo = validaCantidadCargo();
		// Si se está aplicando pago de lo indebido, entonces el pago neto es 0
		if ((chTipo.getSelectedIndex() != 0) && (cantidadCargo < 0)) {
			cantidadCargo = 0;
		}
		d_monto = String.valueOf(decimalFormat.format(cantidadCargo));
		// Actualiza el estado de los controles de parcialidad
		habilitaParcialidades(cantidadCargo);
		return d_monto;
	}

	private String importeTotal() {
		long lImporte = 0;
		String sNetoPagar = "";
		String sImporteCargo = "";
		sNetoPagar = "0".concat(sinComas(txtNet.getText()));
		sImporteCargo = "0".concat(sinComas(lblImporte.getText()));
		try {
			// Total = current lblImporte amount plus the net to pay, both without commas. On a
			// parse error it returns "0" rather than a formatted total.
			lImporte = Long.valueOf(sImporteCargo.trim()).longValue() + Long.valueOf(sNetoPagar.trim()).longValue();
		} catch (NumberFormatException e) {
			alert("Error.", "Excepci\u00f3n al formatear un n\u00famero.\n(" + e.getMessage() + ")");
			return "0";
		}
		return decimalFormat.format(lImporte);
	}

	private String actualizaImporteTotal(String p_monto) {
		long lImporte = 0;
		String sMontoCargo = "";
		String sImporteCargo = "";
		sMontoCargo = "0".concat(sinComas(p_monto));
		sImporteCargo = "0".concat(sinComas(lblImporte.getText()));
		try {
			// Subtracts p_monto from the current lblImporte total, the reverse of importeTotal. On
			// a parse error it returns "0".
			lImporte = Long.valueOf(sImporteCargo.trim()).longValue() - Long.valueOf(sMontoCargo.trim()).longValue();
		} catch (NumberFormatException e) {
			alert("Error.", "Excepci\u00f3n al formatear un n\u00famero.\n(" + e.getMessage() + ")");
			return "0";
		}
		return decimalFormat.format(lImporte);
	}

	private boolean habilitaParcialidades(long lCargoAbono) {
		boolean bEstatus = false;
		// Row 0x0a (10) has its own rule: with a positive charge it is enabled only while chEje is
		// on index 0 or 1.
		if ((lCargoAbono > 0) && (iRengActual == 0x0a)) {
			bEstatus = (chEje.getSelectedIndex() > 1) ? false : true;
		}
		else {
			// Se habilita si el impuesto maneja importe sin la 1ra. parcialidad y hay cantidad a cargo
			bEstatus = (aImpuestosG[iRengActual][this.traePosicion("Importe sin la 1ra. Parcialidad", 1)] == null) ? false : true;
			bEstatus = ((bEstatus == true) && (lCargoAbono > 0)) ? true : false;
		}
		lblSinParcialidad.setEnabled(bEstatus);
		lblConParcialidad.setEnabled(bEstatus);
		txtConParcialidad.setEnabled(bEstatus);
		if (bEstatus) {
			txtConParcialidad.setBackground(Color.white);
		}
		else {
			txtConParcialidad.setBackground(new Color(0xa5,0xa5,0xa5));
			txtConParcialidad.setText("");
			txtSinParcialidad.setText("");
			// After the fields are disabled and cleared, the return value is forced to true, so
			// callers get false only when nothing... in fact the method always returns true. The
			// value returned tells nothing about whether the fields are enabled.
			bEstatus = true;
		}
		return bEstatus;
	}
	
	private void habilitaTipoPersona() {
		boolean bValor = true;
		if (sTipoPersona.equals("M")) {
			bValor = false;
		}
		lblPaterno.setVisible(bValor);				
		txtPaterno.setVisible(bValor);	
		lblMaterno.setVisible(bValor);				
		txtMaterno.setVisible(bValor);	
		lblNom.setVisible(bValor);				
		txtNombre.setVisible(bValor);	
		lblRazon.setVisible(!bValor);				
		lblRazon2.setVisible(!bValor);				
		txtRazon.setVisible(!bValor);	
		txtPaterno.setText("");
		txtMaterno.setText("");
		txtRazon.setText("");
		txtNombre.setText("");
	}
	
	private void habilitaTipo(int iTipo) {
		if ((iTipo == 1) || (iTipo == 2)) {
			deshabNormal(true, Color.white);
		}
		else {
			deshabNormal(false, new Color(0xa5,0xa5,0xa5));
		}
	}
	
	private void habilitaPTU() {
		if (aImpuestosG[iRengActual][traePosicion("Participaci\u00f3n de los Trabajadores en las Utilidades de la Empresa", 1)] == null) {
			txtPTU.setText("");
			txtPTU.setBackground(new Color(0xa5,0xa5,0xa5));
			txtPTU.setEnabled(false);
		}
		else {
			if (lPTU < 0) {
				txtPTU.setText("");
				txtPTU.setBackground(Color.white);
				txtPTU.setEnabled(true);
			}
			else {
				// lPTU < 0 means no PTU amount is fixed yet and the field is left editable.
				// Otherwise the fixed value is shown formatted with commas and locked, so it must
				// go through sinComas before it is parsed.
				txtPTU.setText(decimalFormat.format(lPTU));	// OJO: Tiene formato
				txtPTU.setBackground(new Color(0xa5,0xa5,0xa5));
				txtPTU.setEnabled(false);
			}
		}
	}
	
	
	
	private void habilitaDecl() {
		if (sTipoPersona.equals("M")) {
			if (aImpuestosG[iRengActual][traePosicion("Fecha de Declaraci\u00f3n del Ejercicio", 1)] == null) {
				chkDictamen.setVisible(false);
			}
			else {
				chkDictamen.setVisible(true);
			}
		}
		if (aImpuestosG[iRengActual][traePosicion("Fecha de Declaraci\u00f3n del Ejercicio", 1)] == null) {
			bFecDecl = false;
			chkDictamen.setState(true);
			txtFecDecl.setText("");
			txtFecDecl.setBackground(new Color(0xa5,0xa5,0xa5));
			txtFecDecl.setEnabled(false);
		}
		else {
			bFecDecl = true;
			// sFecDecl is compared with == against "", which tests for the same object rather than
			// equal text; it only matches while the field still holds the initial literal "" or
			// another identical constant.
			if (sFecDecl == "" && chkDictamen.isEnabled()) { 
				chkDictamen.setState(false);
				txtFecDecl.setText("");
				txtFecDecl.setBackground(Color.white);
				txtFecDecl.setEnabled(true);
			}
			else if (sFecDecl != ""){
				txtFecDecl.setText(sFecDecl);	
				txtFecDecl.setBackground(new Color(0xa5,0xa5,0xa5));
				txtFecDecl.setEnabled(false);
			}
		}
		
		if (aImpuestosG[iRengActual][traePosicion("No. De operaci\u00f3n de recibido en el SAT", 1)] == null) {
			bNoOper = false;
			chkDictamen.setState(true);
			txtNoOper.setText("");
			txtNoOper.setBackground(new Color(0xa5,0xa5,0xa5));
			txtNoOper.setEnabled(false);
		}
		else {
			bNoOper = true;
			// The string "-1" acts as the marker for "no operation number captured yet", in the
			// same way lPTU uses -1.
			if (sNoOper.equals("-1") && chkDictamen.isEnabled()) { 
				chkDictamen.setState(false);
				txtNoOper.setText("");
				txtNoOper.setBackground(Color.white);
				txtNoOper.setEnabled(true);
			}
			else if (!sNoOper.equals("-1")) {
				txtNoOper.setText(sNoOper);	
				txtNoOper.setBackground(new Color(0xa5,0xa5,0xa5));
				txtNoOper.setEnabled(false);
			}
		}
	}
	
	private void mCargalstCargoAbono(itemCargoAbono p_item) {
		vCargoAbono.addElement(p_item);
		// m_monto must hold digits only, with no commas, because it is parsed directly and is not
		// passed through sinComas.
		String d_m = decimalFormat.format(Long.valueOf(p_item.m_monto).longValue());
		String d_d = p_item.m_desc;
		// Descriptions are padded with blanks to 44 characters so the amounts line up in the list.
		// Longer descriptions are not cut short.
		for (int jx = d_d.length(); jx < 44; jx++) {
			d_d += " ";
		}
		// 1 = Cargo
		// 2 = Abono
		if (Integer.valueOf(p_item.m_choice).intValue() == 1) {
			// A charge (1) is listed plain; anything else is shown in parentheses as a credit.
			lstCargoAbono.add(d_d + "     " + d_m);
		}
		else {
			lstCargoAbono.add(d_d + " (" + d_m + ")");
		}
		
		// Each new item changes the totals, so the amount in favour and the enabled parcialidad
		// field are recalculated right away.
		txtCantidadAFavor.setText(("").concat(decimalFormat.format(pagoDeLoIndebido())));
		
		if (txtConParcialidad.isEnabled()) {
			this.actualizaParcialidad(txtConParcialidad);
		}
		
	}

	private void mBorraChoiceCargoAbono(int iIndex, int iTipoChoice) {
		if (iTipoChoice == 1) {
			txtCarg.setText("");
			// Once the last choice is removed, the input and the choice are greyed out so nothing
			// can be captured against an empty list.
			chCar.remove(iIndex);	
			if (chCar.getItemCount() == 0) {
				txtCarg.setBackground(new Color(0xa5,0xa5,0xa5));
				txtCarg.setEnabled(false);	
				chCar.setEnabled(false);	
			}
		}
		else {
			txtApp.setText("");
			chApp.remove(iIndex);
			if (chApp.getItemCount() == 0) {
				txtApp.setBackground(new Color(0xa5,0xa5,0xa5));
				txtApp.setEnabled(false);	
				chApp.setEnabled(false);	
			}
		}
	}
	
	private void mCarga_chCar() {
		int iRegistros = 0;
		int iPosicion = traePosicion("Parte Actualizada", 2);
		chCar.removeAll();
		// Scans aCargosG from the "Parte Actualizada" column onward, taking the column names from
		// row 0 and checking availability in the current row.
		for (int iIni = iPosicion; iIni < aCargosG[0].length; iIni++) {
			if (aCargosG[iRengActual][iIni] != null) {
				// El último elemento solo se agrega cuando chTipo tiene seleccionado el índice 2
				if ((iIni == aCargosG[0].length -1) && 
					(chTipo.getSelectedIndex() == 2)) {
					chCar.add(aCargosG[0][iIni]);
				}
				else {
					// Si no es el último elemento, lo agrega
					if (iIni != aCargosG[0].length -1) {
						chCar.add(aCargosG[0][iIni]);
					}
				}
			}
		}
		chCar.setEnabled(true);
		txtCarg.setEnabled(true);
		txtCarg.setBackground(Color.white);
	}

}
