import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Label;
import java.awt.List;
import java.awt.TextField;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * AppImpEjercicio: Applet que lleva a cabo la funcionalidad de Impuestos Anuales.
 */
public class AppImpEjercicio extends Applet
{
	private static String sTipoPersona = "M";			// Almacena el tipo de persona

	private int iRengActual	= 0;						// Permite localizar el renglon seleccionado
	private int iRengActualBase = 0;
	private int iConceptoActual = 0;
	private String sMensaje = "";						// Almacena mensaje que se envia al alert
	private String sImpresion =  "";					// Almacena la cadena para impresion
	private String sCadenaOriginal = "";				// Almacena la cadena original para el SAT
	private String sXML = "*";							// Almacena la cadena XML para el SAT
	private boolean bAlert = false;
	private long lPTU = -1;
	private String sNoOper = "-1";						//Lleva el numero de operacion cuando es complementaria.
	private String sFecDecl = "";						//Lleva el numero de fecha de declaracion.


/**
   Descargas Datos Generales.
   Col 1 = ID
   Col 2 = Descripcion
   Col 3 = ID del periodo
   Col 4 = Buscar
*/
private String [][] aPeriodosG = {{"035", "Del Ejercicio",	"DE",	"0000"}};

/**
   Descargas Refomas de Catalogos.

   Reforma del catalogo TipoPago
   Col 1 = Secuencia
   Col 2 = Clave Tipo Pago
   Col 3 = Desc de Tipo Pago
*/
private String [][] aTipoPagoG = {{"0", "cve",		"Descripción"},
								  {"1", "0",		"Normal"},
								  {"2", "1",		"Complementaria"},
								  {"3", "2",		"Corrección Fiscal"}};


/**
Concentrado de todos los datos para la elaboracion de la
declaracion anual.
*/
private Vector vDatos = new Vector(100,10);
private Vector vCargoAbono = new Vector(10,10);
private int []aConceptoPersona = null;
private int []aCtrlPeriodo = null;
private TextField txtRfc = new TextField();
private TextField  txtApp = new TextField();
private Choice chImp = new Choice();
private Choice chImpBase = new Choice();
private Choice chTipo = new Choice();
private Choice chApp = new Choice();
private Checkbox chkDictamen = new Checkbox();
private Label lblImporte = new Label();
private Button btAceptar = new Button();
private Component oFocus = null;
private List lstCargoAbono = new List();

class itemDatos
{
	protected String m_cve 		= "";				// Clave
	protected String m_desc 	= "";				// Descripcion
	protected String m_valor 	= "";				// Valor
	protected String m_renglon 	= "";				// Numero de Renglon
	protected int m_orden 		= 0;				// Orden en que se imprime
	public int m_captura 		= 0;				// Numero de captura, tambien el orden

	protected void cargaDatos(String sCve, String sDesc, String sValor, String sRenglon, int iOrden)
	{
		m_cve = sCve;
		m_desc = sDesc;
		m_valor = sValor;
		m_renglon = sRenglon;
		m_orden = iOrden;
		m_captura = 0;
	}
} // Fin class itemDatos


/**
Carga en el Choice las aplicaciones del concepto seleccionado.
*/
private void mCarga_chApp()
{
	int i = 0;

	// Buscamos la posición de la clave en aAplicacionesG
	int iPosInicial = 0;
	String sLlave = "Total de aplicaciones";
	iPosInicial	= traePosicion(sLlave, 3);

	// Limpiamos el Choice
	chApp.removeAll();

	// Ciclamos de la posición siguiente hasta aAplicacionesG[0].length
	iPosInicial++;

	// A column is listed only when the current concept row has a non-null entry there; the labels
	// come from row 0.
	for(i = iPosInicial; i < aAplicacionesG [0].length; i++) {
		if(aAplicacionesG [iRengActual] [i] != null)
			chApp.add(aAplicacionesG [0] [i]);
	}

	// Habilitamos el choice
	chApp.setEnabled(true);

	// Habilitamos el texto de aplicacion ocultos
	txtApp.setEnabled(true);
	txtApp.setBackground(Color.white);
}

/***********************************************************************
* Esta función carga en el Choice los impuestos que se pueden realizar
* dependiendo del tipo de persona.
***********************************************************************/
private void mCarga_chImpBase()
{
	int i = 0;
	Vector v = new Vector();
	int iPosTipo = 0;
	int iPosPerfil = 0;
	String sPerfil = "";

	// Buscamos la posición de la clave en aImpuestosG
	iPosTipo = traePosicion("TipoImp", 1);
	iPosPerfil = traePosicion("TipoPersona", 1);

	// Limpiamos el Choice
	chImpBase.removeAll();

	// Ciclamos en aImpuestosG
	for(i = 0; i < aImpuestosG.length; i++) {
		sPerfil = aImpuestosG [i] [iPosPerfil];

		// Si el perfil es A (= Sin restriccion)
		if(sPerfil.equals("A") || sPerfil.equals(sTipoPersona)) {
			// Validamos que el tipo de impuesto no exista
			if(v.indexOf(aImpuestosG [i] [iPosTipo]) == -1) {
				// Agregamos al Vector
				v.addElement(aImpuestosG [i] [iPosTipo]);

				// Agregamos el Choice
				chImpBase.add(aTipoImpG [Integer.valueOf(aImpuestosG [i] [iPosTipo]).intValue()] [1]);
			} // Si ya existe el tipo de impuesto
		} // Perfil
	} // For a aImpuestosG

	// Seleccionamos al primer elemento
	chImpBase.select(0);

	// Assumes at least one tax type matched the person type; otherwise elementAt(0) throws.
	iRengActualBase = Integer.valueOf((String)v.elementAt(0)).intValue();
	v = null;
} // Fin de mCarga_chImpBase


/**
Carga en el Choice los conceptos del tipo de impuesto base actual.
*/
private void mCarga_chImp()
{
	int i = 0;
	int j = 0;
	int iPosConcepto = 0;
	int iPosPerfil = 0;
	int iPosTipo = 0;
	String sPerfil = "";

	// Buscamos la posición de la clave en aImpuestosG
	iPosConcepto = traePosicion("Nombre del Concepto", 1);
	iPosPerfil = traePosicion("TipoPersona", 1);
	iPosTipo = traePosicion("TipoImp", 1);

	// Limpiamos el Choice
	chImp.removeAll();

	// Ciclamos aImpuestosG
	for(i = 0; i < aImpuestosG.length; i++) {
		sPerfil = aImpuestosG [i] [iPosPerfil];

		// Validemos si el perfil es "A" o es el proporcionado
		if(sPerfil.equals("A") || sPerfil.equals(sTipoPersona)) {
			// Si el tipo de impuesto concuerda
			if(Integer.valueOf(aImpuestosG [i] [iPosTipo]).intValue() == iRengActualBase) {
				chImp.add(aImpuestosG [i] [iPosConcepto]);
				// Maps the position in chImp to the row in aImpuestosG, so a selected index can be
				// turned back into a row; the array is sized to aImpuestosG.length in
				// cargaArreglos, which must run first.
				aConceptoPersona [j] = i;
				j++;
			} // Fin de si concuerda el int
		} // Fin si el perfil es correcto
	} // For a aImpuestosG

	// Seleccionar el primer elemento
	chImp.select(0);
	// Throws if no concept matched the current base tax type, because chImp is then empty.
	iRengActual = aConceptoPersona [chImp.getSelectedIndex()];

	// Seleccionamos el primer tipo de pago
	chTipo.select(0);

	// The choices are reloaded before the fields and cargo/abono list are cleared, so every
	// dependent control reflects the newly selected concept.
	mCarga_chCar();
	mCarga_chApp();

	// Limpiamos el choice de cargos y abonos
	lstCargoAbono.removeAll();
	vCargoAbono.removeAllElements(); // Descarguemos el vector de cargos y abonos

	// Limpiamos los Campos
	limpiaCampos(false);

	// Habilitamos el Tipo de Pago
	habilitaTipo(0);

	// DesSelecciono el Checkbox del Dictamen
	chkDictamen.setState(false);

	habilitaPTU();
	habilitaDecl();
} // Fin de mCarga_chImp





/**
* Arreglos de los impuestos
*/
private void cargaArreglos()
{
	// Arreglos para el tipo de persona y para el control del periodo
	aConceptoPersona = new int [aImpuestosG.length];
	aCtrlPeriodo = new int [aPeriodosG.length];


	// Cargamos el Choice de tipo de Pago
	chTipo.add(aTipoPagoG [1] [2]);
	chTipo.add(aTipoPagoG [2] [2]);
	chTipo.add(aTipoPagoG [3] [2]);

	// Liberar memoria
	aTipoPagoG = null;
}


/*****************************************************************************
* Le envia al html los datos para ser enviados al server.
******************************************************************************/
public String appEnviaDatos()
{
	 String sEnvioCadena = "";
	 String sEnvioTemp = "";
	 String sImprimeCadena = "";
	 String sDesc = "";							// Almancena la descripci'on del concepto

	 String sTemp = "";

	 // Validamos si solo enviamos el mensaje de alert
	 if( bAlert ) {
		sImpresion = "MSG|";
		sXML = "*";

		return("MSG|");
	 }

	 // Verficamos que no esten vacios los datos.
	 if(vDatos.size() <= 0){
		sImpresion = "EOF|";
		sXML = "*";

		return("EOF|");
	 } else
		sImpresion = "";


	 //Se inicializa el XML.
	 sXML = "<?xml version=\"1.0\" ?>";
	 sXML = sXML + "<ANUALES>";


	 itemDatos objItemDatos = new itemDatos();

	 //Incluir cabecera para el envio al SAT.
	 sEnvioCadena = incluyeCabecera(1, "=");

	 //Incluir cabecera para la impresi'on.
	 sImprimeCadena = incluyeCabecera(2, "=");


	 //Incluir cabecera para el XML
	 sXML = sXML + incluyeCabecera(3, "=");

	 // Ciclamos el vector de datos
	 for(int i = 0; i < vDatos.size(); i++) {
		objItemDatos = ((itemDatos)vDatos.elementAt(i));

		boolean bBuscar = false;

		//El valor del impuesto.
		if(objItemDatos.m_cve.length() > 0) {
			//Buscamos la posicion actual.
			for(int j = 0; j < aImpuestosG.length; j++) {
				if(aImpuestosG [j] [1].equals(objItemDatos.m_cve)) {
					bBuscar = true;
					break;
				}
			}

			// Keys that appear in aImpuestosG are left out of the send string; only the remaining
			// keys are sent as "key=value|".
			if(bBuscar == false) {
				sEnvioTemp = objItemDatos.m_valor;
				if(!sEnvioTemp.equals("")) {
					// A value wrapped in parentheses is sent without its first and last
					// characters, e.g. "(150)" becomes "150".
					if(sEnvioTemp.substring(0,1).equals("("))
						sEnvioTemp = sEnvioTemp.substring(1, sEnvioTemp.length() - 1);
				}
				sEnvioCadena = sEnvioCadena + objItemDatos.m_cve + "=" + sEnvioTemp + "|";
			}

			//Guardar las descripciones de los apartados

			if(objItemDatos.m_orden == 5 || objItemDatos.m_orden == 21) {
				if(objItemDatos.m_orden == 5)
					sDesc = objItemDatos.m_desc + "|";
				else
					sImprimeCadena = sImprimeCadena + sDesc + objItemDatos.m_desc + "|";
			}

			if(objItemDatos.m_orden	== 11 || objItemDatos.m_orden == 22 || objItemDatos.m_orden == 21 || objItemDatos.m_orden == 5) {
			} else
				sImprimeCadena	= sImprimeCadena + objItemDatos.m_desc + "|";
		} //Cerrar if de validación.
	}


	sCadenaOriginal = "";

	int iAcumulaConceptos = 1;
	Vector vTemporal = new Vector(20,1);
	Vector vConcepto = new Vector(iConceptoActual,1);



	//Recorrer el vector de impuestos para acomodarlos y ordenarlos.
	for(int i = 0; i < vDatos.size(); i++)
	{
		objItemDatos = ((itemDatos)vDatos.elementAt(i));

		// Every item of a block gets the same capture number, which later breaks ties between
		// blocks that share the same row.
		objItemDatos.m_captura = iAcumulaConceptos;

		//Agregar elemento al vector temporal.
		vTemporal.addElement(objItemDatos);
		// An item with order 1000 closes a block: the items gathered so far are sorted by m_orden
		// and stored as one entry of vConcepto. Items after the last 1000 marker never reach
		// vConcepto.
		if(objItemDatos.m_orden == 1000) {
			iAcumulaConceptos++;

			//Ordenar el vector temporal.
			QuickSort(vTemporal, 0, vTemporal.size() - 1);

			vConcepto.addElement(vTemporal); //Este vector va a contener a vTemporal

			//Inicializar las variables.
			vTemporal = null;
			vTemporal = new Vector(20,1);
		}
	}

	//Ordenar el vector vConcepto.
	QuickSortT(vConcepto, 0, vConcepto.size() - 1);


	for(int i = 0; i < vConcepto.size(); i++) {
		Vector vAux = (Vector)vConcepto.elementAt(i);
		for(int j = 0; j < vAux.size(); j++) {
			objItemDatos = ((itemDatos)vAux.elementAt(j));

			if(objItemDatos.m_cve.length() > 0 && objItemDatos.m_orden > 0) {
				sEnvioTemp = objItemDatos.m_valor;
				if(!sEnvioTemp.equals("")) {
					if(sEnvioTemp.substring(0,1).equals("("))
						sEnvioTemp = sEnvioTemp.substring(1, sEnvioTemp.length()-1);
				}
				sCadenaOriginal = sCadenaOriginal + objItemDatos.m_cve + "=" + sEnvioTemp + "|";
			}
		}
	}


	//Recorrer el vector vConcepto por bloque para la creacion de la cadena XML.
	Vector vOrdenaXml = new Vector();
	itemDatos objdTmp = new itemDatos();




	for(int i = 0; i < vConcepto.size(); i++) {
		vOrdenaXml = (Vector)vConcepto.elementAt(i);


			if(i == 0)
				sXML = sXML + "<CONCEPTOS>";
			else
				if(i > 0){
					sXML = sXML + "</CONCEPTOS>";
					sXML = sXML + "<CONCEPTOS>";
				}


			// El ultimo elemento de cada bloque no se incluye en el XML
			for(int j = 0; j < vOrdenaXml.size()-1; j++) {

			objdTmp = ((itemDatos)vOrdenaXml.elementAt(j));

			if(j == 1){
				sXML = sXML + "<CONCEPTO>";
				sXML = sXML + "<CLAVE>" + objdTmp.m_cve + "</CLAVE>";
				sXML = sXML + "<DESCRIPCION></DESCRIPCION>";
				sXML = sXML + "<VALOR></VALOR>";
				sXML = sXML + "<VALORIMPRESION>" + getXMLFormat(objdTmp.m_desc) + "</VALORIMPRESION>";
				sXML = sXML + "</CONCEPTO>";
			}
			else{
				if(j > 1){
					String sDescTemp = "";
					String sValorTemp = "";
					String sTmpValor = "";
					String sTmpImpresion = "";

					StringTokenizer stDatos = new StringTokenizer(objdTmp.m_desc, ":", false);
					// Each iteration reads two tokens, so a description with an odd number of
					// ':'-separated parts throws NoSuchElementException; with more than two parts
					// only the last pair is kept.
					while(stDatos.hasMoreTokens()){
						sDescTemp = stDatos.nextToken();
						sValorTemp = stDatos.nextToken();
					}

					//Quitar de la cadena los parentesis.
					sTmpValor = removeSpecifiedCharacter(objdTmp.m_valor, '(');
					sTmpValor = removeSpecifiedCharacter(sTmpValor, ')');
					sValorTemp = removeSpecifiedCharacter(sValorTemp, '(');
					sTmpImpresion = removeSpecifiedCharacter(sValorTemp, ')');

					sXML = sXML + "<CONCEPTO>";
					sXML = sXML + "<CLAVE>" + objdTmp.m_cve + "</CLAVE>";
					sXML = sXML + "<DESCRIPCION>" + getXMLFormat(sDescTemp) + "</DESCRIPCION>";
					sXML = sXML + "<VALOR>" + getXMLFormat(sTmpValor) + "</VALOR>";
					sXML = sXML + "<VALORIMPRESION>" + getXMLFormat(sTmpImpresion) + "</VALORIMPRESION>";
					sXML = sXML + "</CONCEPTO>";
				}
			}
		}
	}


	objdTmp = null;
	sTemp = sEnvioCadena;
	sEnvioCadena = sTemp + "EOF|";

	sTemp = sImprimeCadena;
	sImpresion = sTemp + "EOF|";
	sTemp = "";

	//Poner elementos de NUMERO DE SERIE.
	sXML = sXML + "<CONCEPTO>";
	sXML = sXML + "<CLAVE>30003</CLAVE>";
	sXML = sXML + "<DESCRIPCION>" + getXMLFormat("Número de Serie") + "</DESCRIPCION>";
	sXML = sXML + "<VALOR></VALOR>";
	sXML = sXML + "<VALORIMPRESION></VALORIMPRESION>";
	sXML = sXML + "</CONCEPTO>";

	//Poner linea de Campo Libre.
	sXML = sXML + "<CONCEPTO>";
	sXML = sXML + "<CLAVE>30004</CLAVE>";
	sXML = sXML + "<DESCRIPCION>" + getXMLFormat("Campo Libre") + "</DESCRIPCION>";
	sXML = sXML + "<VALOR></VALOR>";
	sXML = sXML + "<VALORIMPRESION></VALORIMPRESION>";
	sXML = sXML + "</CONCEPTO>";

	sXML = sXML + "</CONCEPTOS>";
	sXML = sXML + "</ANUALES>";

	//Metemos el rfc a la cadena original.
	sCadenaOriginal = "||10001=" + txtRfc.getText() + "|10017=" + sinComas(lblImporte.getText()) + "|20001=|20002=|40002=|40003=|" +
					   sCadenaOriginal.substring(0, sCadenaOriginal.length() - 1) + "|30003=|30004=||";

	// Once the strings are built, the form is reset for a new declaration: PTU, operation number
	// and declaration date go back to their initial values.
	iConceptoActual = 0;

	// Habilitamos el botón de Aceptar
	btAceptar.setEnabled(true);

	// Habilitamos los campos del rfc
	habilitaCabecera(true);

	// Limpiamos los campos
	limpiaCampos(true);

	// Habilitamos Todo
	estadoInicial(false);

	// Asignamos el valor para esta variable
	lPTU = -1;

	// Ponemos lo siguiente a -1
	sNoOper = "-1";			// Numero de operacion
	sFecDecl = "";			// Fecha de declaracion

	return sEnvioCadena;

} // Fin appEnviaDatos()


// Regresa la cadena para impresion
public String appEnviaImpresion()
{
	return sImpresion;
}

// Regresa la cadena original
public String appEnviaCadOriginal()
{
	return sCadenaOriginal;
}

// Regresa la cadena XML
public String appEnviaCadXML()
{
	return sXML;
}


//#################################################################################################
//Quick Sort para vectores de objetos (Items de Catalogos)
private void QuickSort(Vector o, int left, int right) {
	int lpos=left, rpos=right;
	itemDatos s = new itemDatos();
	itemDatos pivot; //valor de referencia

	if(right > left){
		// The middle element is the pivot, e.g. left 0 and right 5 gives index 2.
		pivot = (itemDatos)o.elementAt((left+right)/2);

		while(lpos<=rpos) {

			while((lpos < right) && (Compara(((itemDatos)o.elementAt(lpos)),pivot) < 0)) lpos++;

			while((rpos > left) && (Compara(((itemDatos)o.elementAt(rpos)),pivot) > 0))	rpos--;

			if(lpos <= rpos) {
				swap(o, lpos, rpos);

				lpos++; 
				rpos--;
			}
		}

		if (left < rpos) QuickSort(o, left, rpos);
		if (lpos < right) QuickSort(o, lpos, right);
	}
}


private void swap(Vector o, int i, int j) {
	itemDatos temp= new itemDatos();

	temp=((itemDatos)o.elementAt(i));

	o.setElementAt(((itemDatos)o.elementAt(j)),i);
	o.setElementAt(temp , j);
}


private int Compara(itemDatos item1, itemDatos item2){
	int iOrden = 0;

	// item1 es menor que item2
	if(item1.m_orden < item2.m_orden )
		iOrden = -1;

	// item2 es menor que item1
	if(item1.m_orden > item2.m_orden )
		iOrden = 1;

	return(iOrden);
}


//Quicksort para ordenar un vector que contiene cada bloque de informacion.
//#################################################################################################
//#################################################################################################
private void QuickSortT(Vector o, int left, int right) {
	int lpos=left, rpos=right;
	Vector s = new Vector(1,1);
	Vector pivot; //valor de referencia

	if(right > left){

		pivot = (Vector)o.elementAt((left+right)/2);

		while(lpos<=rpos) {

			while((lpos < right) && (ComparaT(((Vector)o.elementAt(lpos)),pivot) < 0)) lpos++;

			while((rpos > left) && (ComparaT(((Vector)o.elementAt(rpos)),pivot) > 0))	rpos--;

			if(lpos <= rpos) {
				swapT(o, lpos, rpos);

				lpos++; 
				rpos--;
			}
		}

		if (left < rpos) QuickSortT(o, left, rpos);
		if (lpos < right) QuickSortT(o, lpos, right);
	}
}


private void swapT(Vector o, int i, int j) {
	Vector oTemp2 = new Vector(1,1);

	oTemp2 = (Vector)o.elementAt(i);

	o.setElementAt(((Vector)o.elementAt(j)),i);
	o.setElementAt(oTemp2 , j);
}


private int ComparaT(Vector item1, Vector item2){

	int iOrden = 0;
	int iOrden2 = 0;
	int iOrden3 = 0;
	int iResultado = 0;
	String sOrdenA = "";
	String sOrdenB = "";

	// Blocks are compared by their second element, so every block passed to QuickSortT must hold
	// at least two items.
	iOrden = Integer.valueOf(((itemDatos)(item1.elementAt(1))).m_renglon).intValue();
	iOrden3 = Integer.valueOf(((itemDatos)(item2.elementAt(1))).m_renglon).intValue();

	// Sort key is "1" + row (two digits) + capture number (two digits), e.g. row 7, capture 3
	// gives "10703" = 10703; the leading "1" keeps leading zeros from being lost when parsed as an
	// integer.
	sOrdenA = "1" + formatear(iOrden,2,'0') +  formatear(((itemDatos)(item1.elementAt(1))).m_captura,2,'0');
	sOrdenB = "1" + formatear(iOrden3,2,'0') +  formatear(((itemDatos)(item2.elementAt(1))).m_captura,2,'0');

	iOrden = Integer.valueOf(sOrdenA).intValue();
	iOrden2 = Integer.valueOf(sOrdenB).intValue();

	// item1 es menor que item2
	if(iOrden < iOrden2 )
		iResultado = -1;

	// item2 es menor que item1
	if(iOrden > iOrden2)
		iResultado = 1;

	return(iResultado);
}


/**
 * Pads to the given width using a DecimalFormat pattern made of the fill character, e.g. (7, 2,
 * '0') gives "07". Wider numbers are not cut, so a capture number of 100 gives a longer key.
 */
private String formatear(int num, int longitud, char relleno) {
    StringBuffer patron = new StringBuffer();

	int i = 0;
    for (i = 0; i < longitud; i++) {
        patron.append(relleno);
    }

    DecimalFormat formato =  new DecimalFormat(patron.toString());
    return formato.format(num);
}

/**
Validacion general del formulario.
*/
private boolean Validacion()
{
	String sRfc = txtRfc.getText().trim();
	int iAux = sRfc.length();
	// Habilitamos el txtRfc para que sea el foco en caso de algun error
	oFocus = txtRfc;
	
	//Validar que el RFC como la confirmacion se ingresen.
	if (sRfc.equals("")){
		alert("Aviso!", "Debe introducir su RFC y su confirmación.");
		return(false);
	}

	// The RFC length sets the person type: 13 characters means F, 12 means M, and any other length
	// is rejected. sTipoPersona is static, so this value is shared by every instance.
	if(iAux == 13)
		sTipoPersona = "F";		//Es Persona Fisica
	else
		if(iAux == 12)
			sTipoPersona = "M";		//Es Persona Moral
		else{
			alert("Aviso!", "La longitud del RFC debe ser de 12 ó 13 caracteres.");
			return(false);
		}

	if(sTipoPersona.equals("F") || sTipoPersona.equals("M")){
	//Validacion del RFC, si traemos el tipo de persona
		// Validamos el RFC
		if(!RfcValido(sRfc)) {
			alert("Aviso!", sMensaje);
			return(false);
		}
	}

	// Colocamos el RFC en mayúsculas
	txtRfc.setText(txtRfc.getText().trim().toUpperCase());

	return(true);
}


//Function para la validacion del RFC.
private boolean RfcValido(String sRfc){

	if (sRfc.equals(""))
		return true;

	//Validar que los primeros caracteres sean letras o &.
	if(sTipoPersona.equals("M")){
		if(!CaracterValido(sRfc.substring(0,3),0)){
			sMensaje = "Los primeros caracteres (tres o cuatro) \n  deben ser letras o '&'.";
			return(false);
		}

		// For M, positions 3 to 8 form a yyMMdd date; for F the same date is at positions 4 to 9,
		// after four leading letters.
		if(!CaracterValido(sRfc.substring(3,9),1)){
			sMensaje = "Los caracteres de su fecha de inicio de operaciones\nen el RFC deben ser números.";
			return(false);
		}

		if(!CaracterValido(sRfc.substring(9,11),2)){
			sMensaje = "Los primeros dos caracteres de su homoclave \n deben ser letras o números.";
			return(false);
		}

		if(!CaracterValido(sRfc.substring(11,12),3)){
			sMensaje = "El ultimo caracter debe ser una letra o un número.";
			return(false);
		}
	}else{
		if(!CaracterValido(sRfc.substring(0,4),0)){
			sMensaje = "Los primeros caracteres (tres o cuatro) \n deben ser letras o '&'.";
			return(false);
		}

	//Validar los siguientes seis caracteres que son la fecha de nacimiento.
		if(!CaracterValido(sRfc.substring(4,10),1)){
			sMensaje = "Los caracteres de su fecha de nacimiento \n en el RFC deben ser números.";
			return(false);
		}

		if (sRfc.length() == 13){
			if(!CaracterValido(sRfc.substring(10,12),2)){
				sMensaje = "Los primeros dos caracteres de su homoclave  \n deben ser letras o números.";
				return(false);
			}

			if(!CaracterValido(sRfc.substring(12,13),3)){
				sMensaje = "El ultimo caracter deber ser una letra o un número.";
				return(false);
			}
		}
	}

  //Validar Fecha
  	if (sTipoPersona.equals("F")){
		if(!FechaValida(sRfc.substring(4,6),sRfc.substring(6,8),sRfc.substring(8,10))){
			return(false);
		}
	}else
		if(sTipoPersona.equals("M")){
			if (!FechaValida(sRfc.substring(3,5),sRfc.substring(5,7),sRfc.substring(7,9))){
				return(false);
			}
		}


	return(true);
}

/*
Verifica si la cadena que se manda a llamar tiene
caracteres validos para el tipo indicado.
0. Letras o &
1. Números
2. Letras o Números (&, espacio, (-) no estan considerados)
3. Letras o Números
*/
private boolean CaracterValido(String sRfc, int iTipo){

	if(iTipo == 0) {
		if(!BuscEspec(sRfc,"ABCDEFGHIJKLMNOPQRSTUVWXYZ&Ñ"))
			return(false);
	}

	if(iTipo == 1) {
		if(!BuscEspec(sRfc,"0123456789"))
			return(false);
	}

	if(iTipo == 2) {
		if(!BuscEspec(sRfc,"ABCDEFGHIJKLMNOPQRSTUVWXYZÑ0123456789"))
			return(false);
	  }

	if(iTipo == 3) {
		if(!BuscEspec(sRfc,"ABCDEFGHIJKLMNOPQRSTUVWXYZÑ0123456789"))
			return(false);
	}

	// Regresamos verdadero si el caracter es valido
	return(true);
}


/**
 * Returns true for an empty string. The comparison is case-insensitive because both sides are
 * upper-cased.
 */
private boolean BuscEspec(String sCadena, String sPermitidos){
	boolean bEncontro = true;
	String sBusca = "";

	int i = 0;
	for (i = 0; i < sCadena.length(); i++){
		sBusca = sCadena.substring(i,i+1);

		if (sPermitidos.length() > 0){
			if (sPermitidos.toUpperCase().indexOf(String.valueOf(sBusca).toUpperCase()) == -1)
				bEncontro = false;
		}
	}

	return bEncontro;
}


// Valida las fechas
private boolean FechaValida(String X, String Y, String Z){
	// Parsing "yyMMdd" with SimpleDateFormat does not require the whole string to be used, so
	// trailing characters after a valid date are not detected here.
	String fec = X + Y + Z;
	String sPatron = "";

	if(X.length() == 2)
		sPatron = "yyMMdd";
	else
			sPatron = "yyyyMMdd";
	

	try {
		DateFormat sdf = new SimpleDateFormat(sPatron);
		sdf.setLenient(false);
		sdf.parse(fec);
	} catch (ParseException e) {
		if(X.length() == 2)
			sMensaje = "Fecha de nacimiento o fecha de inicio\nde actividades en RFC inválida.";
		else
				sMensaje = "Fecha de Pago con Anterioridad inválida. \n Formato (dd/mm/aaaa).";

		return false;
	} catch (IllegalArgumentException e) {
		if(X.length() == 2)
			sMensaje = "Fecha de nacimiento o fecha de inicio\nde actividades en RFC inválida.";
		else
				sMensaje = "Fecha de Pago con Anterioridad inválida. \n Formato (dd/mm/aaaa).";

		return false;
	}

	return true;
}

}
