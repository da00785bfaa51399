/*
 * Captures annual tax payments in an AWT applet. The user confirms an RFC with Continuar, picks a
 * tax type and a concept, enters the amount due plus any additional charges and applications, and
 * presses Aceptar Concepto; that appends the concept's items to vDatos and the lstDatos detail
 * list, one list line per item. Fixed catalog tables (aImpuestosG, aCargosG, aAplicacionesG) give
 * each concept's field keys, found by header name through traePosicion, and a null cell switches
 * that field off for the concept. Key, focus, item and text listeners check and reformat input as
 * it is typed or left, and keep the running amounts (net payment, amount in favor, installments)
 * in step. The page then calls appEnviaDatos, which builds the key=value string to send, a print
 * string, an original string and an XML document, and resets the form; the three appEnvia getters
 * return the last three afterwards.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.math.BigInteger;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Applet para el envio de declaracion (Impuestos de ejercicio)<br>
 * AppImpEjercicio: Applet que lleva a cabo la funcionalidad de Impuestos Anuales.
 * Applet que captura información de aplicación de cantidades por concepto.
 * Los importes se manejan sin comas; por esa razón, antes de convertir entre número
 * y cadena deben eliminarse las comas (método sinComas).
 * Applet that captures the yearly tax payment data and checks each field as it is typed or left.
 */
public class AppImpEjercicio extends Applet {

    /**
     * List with a preferred size fixed at 330 by 10 pixels, so the East region of the applet's
     * BorderLayout keeps a constant width however long the detail lines get. Both the current
     * getPreferredSize and the deprecated preferredSize are overridden, so callers of either get
     * the same fixed size.
     */
    static class ListaDatos extends List {

        Dimension ds;
        private final AppImpEjercicio owner;

        ListaDatos(AppImpEjercicio ejercicio) {
            owner = ejercicio;
            ds = new Dimension(330, 10);
        }

        @Override
        public Dimension getPreferredSize() {
            return ds;
        }

        @Override
        public Dimension preferredSize() {
            return ds;
        }
    } // class ListaDatos

    /**
     * Characters that getXMLFormat replaces. The character at each index is written as the text at
     * the same index of XML_UNICODE, so the two arrays must keep the same length and the same
     * order; adding a character here without adding its entity there breaks the mapping.
     */
    final public static char[] UNICODE = {'<', '>', '\"', '\'', '&', 'á', 'é',
        'í', 'ó', 'ú', 'Á', 'É', 'Í', 'Ó', 'Ú', 'ä', 'ë', 'ï', 'ö', 'ü', 'Ä',
        'Ë', 'Ï', 'Ö', 'Ü', 'ñ', 'Ñ', 'ß', '#', '/', '~', '@', '_', '(', ')',
        '[', ']', '|', '\\', ',', '.', ':', ';', '!', '¡', '?', '¿', '{', '}',
        '%', '$', 'º'};
    /**
     * Replacement text for UNICODE, index for index. The five XML-reserved characters become named
     * entities, and every other listed character becomes a hexadecimal character reference, so
     * accented letters and punctuation reach the XML output as plain ASCII.
     */
    final public static String[] XML_UNICODE = {"&lt;", "&gt;", "&quot;",
        "&apos;", "&amp;", "&#xe1;", "&#xe9;", "&#xed;", "&#xf3;", "&#xfa;",
        "&#xc1;", "&#xc9;", "&#xcd;", "&#xd3;", "&#xda;", "&#xe4;", "&#xeb;",
        "&#xef;", "&#xf6;", "&#xfc;", "&#xc4;", "&#xcb;", "&#xcf;", "&#xd6;",
        "&#xdc;", "&#xf1;", "&#xd1;", "&#xdf;", "&#x23;", "&#x2f;", "&#x7e;",
        "&#x40;", "&#x5f;", "&#x28;", "&#x29;", "&#x5b;", "&#x5d;", "&#x7c;",
        "&#x5c;", "&#x2c;", "&#x2e;", "&#x3a;", "&#x3b;", "&#x21;", "&#xa1;",
        "&#x3f;", "&#xbf;", "&#x7b;", "&#x7d;", "&#x25;", "&#x24;", "&#xba;"};

    /**
     * Almacena las letras del alfabeto.
     */
    private static final String sLetras = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * Almacena el tipo de persona para el que se declara<br>
     * F=Fisica, M=Moral
     */
    private static String sTipoPersona = "M";
    /**
     * Almacena la fecha de conexi&oacute;n al servidor
     */
    private static String sFechaServer = "";

    /**
     * Almacena el n&uacute;mero del rengl&oacute;n actual del array de
     * impuestos
     */
    private int iRengActual = 0;
    /**
     * Almacena el n&uacute;mero del rengl&oacute;n actual del array de
     * impuestos base, sin cargos complementarios
     */
    private int iRengActualBase = 0;
    /**
     * Indica la cantidad de conceptos del arreglo
     */
    private int iMaxConceptos = 0;
    /**
     * Numero de concepto del &uacute;ltimo periodo agregado
     */
    private int iConceptoActual = 0;
    /**
     * Largo de las lineas de texto
     */
    private static final int iLargoLinea = 44;
    /**
     * Almacena los mensajes de ayuda
     */
    private String sMensaje = "";
    /**
     * Texto para la impresion
     */
    private String sImpresion = "";
    /**
     * Cadena original
     */
    private String sCadenaOriginal = "";
    /**
     * Almacena el archivo en formato XML
     */
    private String sXML = "*";
    /**
     * Almacena los conceptos y periodos de datos
     */
    private Vector vConceptoPeriodo = new Vector<>(10, 10);
    /**
     * Para la participacion de los trabajadores en las utilidades
     */
    private Vector vPTU = new Vector<>(5, 1);
    /**
     * Para la fecha de declaracion del ejercicio
     */
    private Vector vFecDecl = new Vector<>(5, 1);
    /**
     * Para el numero de operacion de la declaracion
     */
    private Vector vNoDecl = new Vector<>(5, 1);
    /**
     * Para mostrar un aviso
     */
    private boolean bAlert = false;
    /**
     * Almacena el importe de la PTU
     */
    private long lPTU = -1L;
    /**
     * Almacena el n&uacute;mero de operaci&oacute;n
     */
    private String sNoOper = "-1";
    /**
     * Almacena la fecha de declaraci&oacute;n del ejercicio
     */
    private String sFecDecl = "";
    /**
     * Almacena el estatus para el n&uacute;mero de operaci&oacute;n
     */
    private boolean bNoOper = false;
    /**
     * Almacena el estatus para la fecha de declaracion
     */
    private boolean bFecDecl = false;
    /**
     * Cargos y/o abonos<br>
     * FORMATO:<br>
     * FILA 0:<br>
     * COL 0: IDENTIFICADOR DE LA FILA (0 EN ESTA FILA )<br>
     * COL 1-5: NOMBRE DE COLUMNA (TOTAL DE CONTRIBUCIONES, A CARGO, PARTE
     * ACTUALIZADA, RECARGOS, MULTA POR CORRECCION FISCAL)<br>
     * FILAS RESTANTES<br>
     * COL 0: IDENTIFICADOR DE LA FILA<br>
     * COL 1-5: CVE CONCEPTO<br>
     */
    private String[][] aCargosG = {
        {"0", "Total de Contribuciones", "A Cargo", "Parte Actualizada",
            "Recargos", "Multa por Correcci\u00f3n"},
        {"1", "10108", "10104", "10105", "10106", "10107"},
        {"2", "12608", "12604", "12605", "12606", "12607"},
        {"3", "12708", "12704", "12705", "12706", "12707"},
        {"4", "10208", "10204", "10205", "10206", "10207"},
        {"5", "11008", "11004", "11005", "11006", "11007"},
        {"6", "11108", "11104", "11105", "11106", "11107"},
        {"7", "11708", "11704", "11705", "11706", "11707"},
        {"8", "11808", "11804", "11805", "11806", "11807"},
        {"9", "11908", "11904", "11905", "11906", "11907"},
        {"10", "13208", "13204", "13205", "13206", "13207"},
        {"11", "13308", "13304", "13305", "13306", "13307"},
        {"12", "13508", "13504", "13505", "13506", "13507"},
        {"13", "14208", "14204", "14205", "14206", "14207"},
        {"14", "14308", "14304", "14305", "14306", "14307"},
        {"15", "14408", "14404", "14405", "14406", "14407"}
    };
    /**
     * Aplicaciones y creditos<br>
     * FORMATO:<br>
     * FILA 0:<br>
     * COL 0: IDENTIFICADOR DE LA FILA (0 EN ESTA FILA )<br>
     * COL 1-8: NOMBRE DE COLUMNA: TOTAL DE APLICACIONES, CREDITO AL
     * SALARIO, COMPENSACIONES, CREDITO IEPS DIESEL SECTOR PRIMARIO Y MINERO,
     * DIESEL AUTOMOTRIZ PARA TRANSPORTE, USO DE INFRAESTRUCTURA CARRETERA DE
     * CUOTA, OTROS ESTIMULOS, CERTIFICADOS TESOFE.<br>
     * FILAS RESTANTES<br>
     * COL 0: IDENTIFICADOR DE LA FILA<br>
     * COL 1-8: CVE CONCEPTO<br>
     */
    private String[][] aAplicacionesG = {
        {"0", "Total de aplicaciones", "Cr\u00e9dito al Salario",
            "Compensaciones", "Cr\u00e9dito IEPS Diesel sector primario y minero",
            "Diesel Automotriz para transporte", "Uso de infraestructura carretera de cuota", "Otros Est\u00edmulos",
            "Certificados TESOFE"},
        {"1", "10116", "10109", "10114", "10110", "10124", "10125", "10112", "10113"},
        {"2", "12616", "12609", "12614", "12610", "12624", "12625", "12612", "12613"},
        {"3", "12716", "12709", "12714", "12710", "12724", "12725", "12712", "12713"},
        {"4", "10216", "10209", "10214", "10210", null, null, "10212", "10213"},
        {"5", "11016", "11009", "11014", "11010", "11024", null, "11012", "11013"},
        {"6", "11116", "11109", "11114", "11110", "11124", null, "11112", "11113"},
        {"7", "11716", "11709", "11714", "11710", "11724", "11725", "11712", "11713"},
        {"8", "11816", "11809", "11814", "11810", null, null, "11812", "11813"},
        {"9", "11916", "11909", "11914", "11910", "11924", null, "11912", "11913"},
        {"10", "13216", null, "13214", "13210", "13224", null, "13212", "13213"},
        {"11", "13316", null, "13314", null, null, null, "13312", "13313"},
        {"12", "13516", "13509", "13514", "13510", "13524", "13525", "13512", "13513"},
        {"13", "14216", "14209", "14214", "14210", "14224", "14225", "14212", "14213"},
        {"14", "14316", "14309", "14314", "14310", "14324", "14325", "14312", "14313"},
        {"15", "14416", null, "14414", null, null, null, null, "14413"}
    };
    /**
     * Impuestos del ejercicio.<br>
     * FORMATO:<br>
     * FILA 0:<BR>
     * COL 0: IDENTIFICADOR DE LA FILA (0 EN ESTA FILA )<br>
     * COL 1-20: NOMBRE DE COLUMNA: CLAVE, NOMBRE DEL CONCEPTO, PERIODO,
     * EJERCICIO, TIPO DE PAGO, MONTO PAGADO CON ANTERIORIDAD, FECHA
     * DEL PAGO REALIZADO CON ANTERIORIDAD, CANTIDAD A CARGO, IMPORTE DE LA 1A
     * PARCIALIDAD, IMPORTE SIN LA 1A PARCIALIDAD, CANTIDAD A FAVOR, CANTIDAD A
     * PAGAR, PTU, FECHA DE DECLARACION DEL EJERCICIO, NO. DE OPERACION,
     * TIPOPERSONA, PERIODOS, EXCLUSIONES, TIPO DE IMPUESTO(1 ISR, 2 IMP.ACT,
     * 3 IVA, 4 ISCAS, 5 IVBSS, 6 TENENCIA), VIGENCIA.<br>
     * FILAS RESTANTES<br>
     * COL 0: IDENTIFICADOR DE LA FILA<BR>
     * COL 1-20: CONTENIDO POR COLUMNA<br>
     */
    private String[][] aImpuestosG = {
        {"0", "Clave", "Nombre del Concepto", "Per\u00edodo", "Ejercicio",
            "Tipo de Pago", "Monto pagado con anterioridad", "Fecha del pago realizado con anterioridad",
            "Cantidad a Cargo", "Importe de la 1ra. Parcialidad",
            "Importe sin la 1ra. Parcialidad", "Cantidad a Favor",
            "Cantidad a Pagar", "Participaci\u00f3n de los Trabajadores en las Utilidades de la Empresa",
            "Fecha de Declaraci\u00f3n del Ejercicio",
            "No. De operaci\u00f3n de recibido en el SAT", "TipoPersona",
            "Periodos", "Exclusiones", "TipoImp", "Vigencia"},
        {"1", "10101", "ISR personas morales", "10102", "10127", "10122", "10115",
            "10123", "10117", "10118", "10119", "10121", "10120", "10128", "10129",
            "10130", "M", "00000", "2,3", "1", null},
        {"2", "12601", "ISR personas morales, r\u00e9gimen simplificado. Impuesto propio", "12602", "12627", "12622", "12615",
            "12623", "12617", "12618", "12619", "12621", "12620", "12628", "12629",
            "12630", "M", "00000", "1,4", "1", null},
        {"3", "12701", "ISR personas morales, r\u00e9gimen simplificado. Impuesto de sus integrantes", "12702", "12727", "12722", "12715",
            "12723", "12717", "12718", "12719", "12721", "12720", "12728", "12729",
            "12730", "M", "00000", "1,4", "1", null},
        {"4", "10201", "ISR por consolidaci\u00f3n", "10202", "10227", "10222", "10215",
            "10223", "10217", "10218", "10219", "10221", "10220", "10228", "10229",
            "10230", "M", "00000", "2,3", "1", null},
        {"5", "11001", "ISR retenciones por salarios", "11002", "11027", "11022", "11015",
            "11023", "11017", "11018", "11019", "11021", "11020", null, null, null,
            "A", "00000", null, "1", null},
        {"6", "11101", "ISR retenciones por asimilados a salarios", "11102", "11127",
            "11122", "11115", "11123", "11117", "11118", "11119", "11121", "11120",
            null, null, null, "A", "00000", null, "1", null},
        {"7", "11701", "Impuesto al activo", "11702", "11727", "11722", "11715",
            "11723", "11717", "11718", "11719", "11721", "11720", null, null, null,
            "A", "00000", null, "2", null},
        {"8", "11801", "Impuesto al activo por consolidaci\u00f3n", "11802", "11827",
            "11822", "11815", "11823", "11817", "11818", "11819", "11821", "11820",
            null, null, null, "M", "00000", "14", "2", null},
        {"9", "11901", "Impuesto al valor agregado", "11902", "11927", "11922", "11915",
            "11923", "11917", "11918", "11919", "11921", "11920", null, null, null,
            "A", "00000", null, "3", "00"},
        {"10", "13201", "Impuesto sustitutivo del cr\u00e9dito al salario", "13202", "13227",
            "13222", "13215", "13223", "13217", "13218", "13219", "13221", "13220",
            null, null, null, "A", "00000", null, "4", null},
        {"11", "13301", "Impuesto a la venta de bienes y servicios suntuarios", "13302", "13327",
            "13322", "13315", "13323", "13317", "13318", "13319", "13321", "13320",
            null, null, null, "A", "00000", null, "5", "00"},
        {"12", "13501", "ISR  personas f\u00edsicas", "13502", "13527", "13522", "13515",
            "13523", "13517", "13518", "13519", "13521", "13520", null, "13529", "13530",
            "F", "00000", null, "1", null},
        {"13", "14201", "ISR por inversiones en reg\u00edmenes fiscales preferentes", "14202", "14227", "14222", "14215",
            "14223", "14217", "14218", "14219", "14221", "14220", null, null, null,
            "A", "00000", null, "1", null},
        {"14", "14301", "Impuesto al activo. Impuesto de los integrantes de personas morales del r\u00e9gimen simplificado", "14302", "14327", "14322",
            "14315", "14323", "14317", "14318", "14319", "14321", "14320", null, null,
            null, "M", "00000", "8", "2", null},
        {"15", "14401", "Impuesto sobre tenencia o uso de aeronaves", "14402", "14427", "14422",
            "14415", "14423", "14417", "14418", "14419", "14421", "14420", null, null,
            null, "A", "00000", null, "6", null}
    };
    /**
     * Periodos<br>
     * FORMATO:<BR>
     * COL 0: CLAVE<br>
     * COL 1: DESCRIPCION<br>
     * COL 2: ABREVIATURA<br>
     * COL 3: ANO<br>
     */
    private String[][] aPeriodosG = {
        {"035", "Del Ejercicio", "DE", "0000"},};
    /**
     * Controles de la cabecera<br>
     * FORMATO:<br>
     * FILA 0:<br>
     * COL 0: IDENTIFICADOR DE LA FILA (0 EN ESTA FILA )<br>
     * COL 1-2: NOMBRE DE COLUMNA: CLAVE, DESCRIPCION DEL CONTROL .<br>
     * FILAS RESTANTES<br>
     * COL 0: IDENTIFICADOR DE LA FILA<br>
     * COL 1-2: CONTENIDO POR COLUMNA<br>
     */
    private String[][] aCabeceraG = {
        {"0", "cve", "Descripci\u00f3n"}, {"1", "10001", "R.F.C."},
        {"2", "10003", "Apellido Paterno"}, {"3", "10004", "Apellido Materno"},
        {"4", "10005", "Nombre"}, {"5", "10006", "Denominaci\u00f3n o Raz\u00f3n Social"},
        {"6", "10017", "Total efectivamente pagado"}, {"7", "40006", "N\u00famero de Versi\u00f3n"}
    };
    /**
     * Tipos de impuesto
     */
    private String[][] aTipoImpG = {{"0", "Descripci\u00f3n"},
    {"1", "Impuesto Sobre la Renta"}, {"2", "Impuesto al Activo"},
    {"3", "Impuesto al Valor Agregado"},
    {"4", "Impuesto Sustitutivo del Cr\u00e9dito al Salario"},
    {"5", "Impuesto a la Venta de Bienes y Servicios Suntuarios"}, {"6", "Impuesto sobre Tenencia o uso de veh\u00edculos"}
    };
    /**
     * Tipo de pago. Indica si es normal, complementaria o correcci&oacute;n
     * fiscal<br>
     * FORMATO:<BR>
     * FILA 0:<BR>
     * COL 0: IDENTIFICADOR DE LA FILA (0 EN ESTA FILA )<br>
     * COL 1-2: NOMBRE DE COLUMNA: CLAVE, DESCRIPCION<br>
     * FILAS RESTANTES<br>
     * COL 0: IDENTIFICADOR DE LA FILA<br>
     * COL 1-2: CONTENIDO POR COLUMNA<br>
     */
    private String[][] aTipoPagoG = {{"0", "cve", "Descripci\u00f3n"},
    {"1", "0", "Normal"}, {"2", "1", "Complementaria"},
    {"3", "2", "Correcci\u00f3n Fiscal"}
    };
    /**
     * Datos capturados de la declaraci&oacute;n
     */
    private Vector vDatos = new Vector<>(100, 10);
    /**
     * Cargos y abonos
     */
    private Vector vCargoAbono = new Vector<>(10, 10);
    /**
     * Conceptos por tipo de persona
     */
    private int[] aConceptoPersona = null;
    /**
     * Controles de periodo declarado
     */
    private int[] aCtrlPeriodo = null;
    /**
     * Controles
     */
    private TextField txtRfc = new TextField(), txtRazon = new TextField(),
            txtPaterno = new TextField(), txtMaterno = new TextField(),
            txtNombre = new TextField(), txtRfc2 = new TextField(),
            txtFecha = new TextField();
    /**
     * Amount fields. While focused they hold bare digits, because cMovimiento strips the grouping
     * on focus gain and puts ',' grouping back on focus loss. Any code that parses them must
     * therefore pass the text through sinComas first, usually with a "0" prefix so that an empty
     * field reads as 0.
     */
    private TextField txtCarg = new TextField(), txtApp = new TextField(),
            txtCantidadAFavor = new TextField(), txtMon = new TextField(),
            txtNet = new TextField(), txtImpACargo = new TextField();
    /**
     * Installment fields. txtConParcialidad is opened only by habilitaParcialidades.
     * txtSinParcialidad stays disabled and is filled by actualizaParcialidad rather than typed.
     * txtPTU, txtFecDecl and txtNoOper each hold one value that every concept captured in this
     * declaration shares.
     */
    private TextField txtConParcialidad = new TextField(),
            txtSinParcialidad = new TextField(), txtPTU = new TextField(),
            txtFecDecl = new TextField(), txtNoOper = new TextField();
    /**
     * Selection controls. chImpBase holds tax types and chImp the concepts of the chosen type;
     * aConceptoPersona maps a chImp index to its catalog row. chTipo offers Normal, Complementaria
     * and Corrección Fiscal at indexes 0 to 2. chEje holds the years. chCar and chApp hold only
     * the charges and applications not yet entered for the current concept.
     */
    private Choice chImp = new Choice(), chImpBase = new Choice(),
            chPer = new Choice(), chTipo = new Choice(), chEje = new Choice(),
            chCar = new Choice(), chApp = new Choice();
    private CheckboxGroup cbg = new CheckboxGroup();
    /**
     * When checked, the declaration date and operation number are not asked for. When the current
     * concept has neither column in the catalog, habilitaDecl and cComp_Mouse keep the box
     * checked.
     */
    private Checkbox chkDictamen = new Checkbox(); //dictamen
    private Label lblRfc = new Label(), lblRazon = new Label(),
            lblRazon2 = new Label(), lblPaterno = new Label(),
            lblMaterno = new Label(),
            lblNom = new Label(),
            lblRfc2 = new Label(), lblFecha = new Label(), lblApp = new Label();
    private Label lblCantidadAFavor = new Label(), lblMon = new Label(),
            lblNet = new Label(), lblImpACargo = new Label(),
            lblCarg = new Label(), lblImp = new Label(), lblEje = new Label(),
            lblPeriodo = new Label(),
            lblTotEfecPag = new Label(), lblImporte = new Label(),
            lblTipo = new Label(), lblDetalle = new Label(),
            lblSuprCargoAbono = new Label(),
            lblVersion = new Label();
    // para participacion de los trabajadores en las utilidades
    private Label lblConParcialidad = new Label(),
            lblSinParcialidad = new Label(), lblPTU = new Label(),
            lblFecDecl = new Label(),
            lblFmtoFecha = new Label();
    //No Operación
    private Label lblNoOper = new Label();
    /**
     * The action command of each button is its label, and cManejadorBotones compares those labels
     * as text (trimmed). Renaming a button therefore changes which branch handles it.
     */
    private Button btAceptar = new Button(), btBorraTodo = new Button(),
            btBorraDatos = new Button(), btRfc = new Button();
    /**
     * Component that alert and confirm give the focus back to once their dialog closes.
     * Validations set it before they alert; silent runs clear it so that no later dialog moves the
     * focus.
     */
    private Component oFocus = null;
    /**
     * Last component pressed with the mouse, set by cComp_Mouse. confirm with option 1 returns the
     * focus here, so a confirmed declaration leaves the user where they clicked.
     */
    private Component oFocusC = null;
    /**
     * Detail view. Line i describes element i of vDatos: Aceptar Concepto adds one line for each
     * item, and Borrar Concepto removes the same number of each. cItemListenerDatos and Borrar
     * Concepto use the list's selected index to read vDatos directly.
     */
    private List lstDatos = new ListaDatos(this);
    /**
     * Charges and applications of the concept being captured. Line i matches element i of
     * vCargoAbono, and the Delete key handler relies on that match when it removes an entry.
     */
    private List lstCargoAbono = new List();
    // Formato de los numeros
    private DecimalFormat decimalFormat = new DecimalFormat();
    /**
     * Format symbols whose grouping separator is ',', used to rebuild decimalFormat in mInit.
     */
    private DecimalFormatSymbols dfs;

    /**
     * Runs the setup and prints any exception's stack trace, so a failure in the setup never
     * escapes to the applet host.
     */
    @Override
    public void init() {
        try {
            mInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


	/**
	 * Builds the applet in this order: number format, applet parameters, catalogs, panels,
	 * listeners and the year list. The closing estadoInicial(false) leaves only the RFC fields and
	 * Continuar usable, so identification always comes first.
	 */
	private void mInit() throws Exception 
	{
		//-------------------------------------------------------------------
		//	Main user interface.
		//-------------------------------------------------------------------
		this.dfs = this.decimalFormat.getDecimalFormatSymbols( );
		// The pattern "#,###" with ',' grouping prints 1234567 as 1,234,567 and -500 as -500. It
		// has no fraction digits, so every amount in the applet is handled as a whole number held
		// in a long.
		this.dfs.setGroupingSeparator( ',' );
		this.decimalFormat = new DecimalFormat( "#,###", this.dfs );
		this.decimalFormat.setGroupingSize( 3 );

		// The server date as dd/mm/yyyy. It is stored in a static field and read by
		// obtenFechaServer for every "not after today" check and for the list of years; when the
		// parameter is absent, the local clock is used instead.
		sFechaServer = this.getParameter("FechaServer");

		//----------------------------------------
		//	Inicializa # maximo de conceptos:
		//----------------------------------------
		try {
			// A missing MaxConceptos parameter also ends up in the catch, because
			// Integer.valueOf(null) throws NumberFormatException. Both an absent value and a
			// non-numeric value therefore allow 5 concepts per declaration.
			this.iMaxConceptos = Integer.valueOf(this.getParameter("MaxConceptos")).intValue( );
		}
		catch(NumberFormatException e) {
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

		// North holds the RFC row, West the capture form, East the detail list and South the
		// totals with the buttons.
		Panel pnlNorte = new Panel(new FlowLayout());
		Panel pnlOeste = new Panel(layoutOeste);
		Panel pnlEste = new Panel(new BorderLayout());
		Panel pnlSur = new Panel(layoutSur);

		// Monospaced fonts let the space padding added by mCargalstCargoAbono and by the detail
		// lines (widths from calculaLargo) line the amounts up in columns.
		lstCargoAbono.setFont(new Font("Monospaced",Font.PLAIN,12));
		lstDatos.setFont(new Font("Monospaced",Font.PLAIN,12));

		chkDictamen.setLabel("Va a presentar dictamen?");

		txtRfc.setColumns(13);
		txtRfc2.setColumns(13);
		txtFecha.setColumns(10); 
		// The gray 165,165,165 is the colour used throughout for fields the user cannot type in.
		// The code sets it alongside setEnabled(false) and swaps it for white when a field opens.
		txtFecha.setBackground(new Color(165,165,165));
		txtCantidadAFavor.setColumns(14);
		txtCantidadAFavor.setEnabled(false);
		txtCantidadAFavor.setBackground(new Color(165,165,165));
		txtPTU.setColumns(14);
		txtMon.setBackground(new Color(165,165,165)); 
		txtNet.setBackground(Color.lightGray);
		// txtNet is never typed in. pagoNeto or actualizaParcialidad always computes its value,
		// and it becomes the concept's net payment when the concept is accepted.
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
		// This hint is shown only while the charges and applications list has focus and holds
		// items (cFocusCargoAbono).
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

		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.EAST;
		c.insets = new Insets(1, 1, 1,1);
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		// Rows 0 to 2 hold the surname and name fields for an individual. The company name fields
		// below reuse rows 0 and 1, and habilitaTipoPersona shows only one of the two sets at a
		// time.
		layoutOeste.setConstraints(lblPaterno, c);
		pnlOeste.add(lblPaterno);
		c.gridx = 1;
		c.gridy = 0;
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
		// These cells are the same ones as A. Paterno and A. Materno. The overlap works only
		// because the two sets of fields are never visible at the same time.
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
		// chImpBase sits above chImp. Picking a tax type reloads chImp with only the concepts of
		// that type.
		layoutOeste.setConstraints(chImpBase,c);
		pnlOeste.add(chImpBase);
		c.gridx = 0;
		c.gridy = 6;
		c.gridwidth=GridBagConstraints.REMAINDER;
		layoutOeste.setConstraints(chImp,c);
		pnlOeste.add(chImp);
		c.gridx = 0;
		c.gridy = 7;
		c.gridwidth=2;
		// The dictamen box spans two columns on row 7, and the date-format hint takes column 2 of
		// the same row.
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
		c.gridwidth=3;
		// The charges and applications list spans the first three columns under its hint label.
		layoutOeste.setConstraints(lstCargoAbono,c);
		pnlOeste.add(lstCargoAbono);


		//------------------------------
		//  Agrega datos al cuadrante-Este:
		//------------------------------
		pnlEste.add("North", lblDetalle);
		// Center lets the detail list take the East panel's full height, while ListaDatos fixes
		// its width.
		pnlEste.add("Center", lstDatos);

		//------------------------------
		//  Agrega botones al cuadrante-Sur:
		//------------------------------
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.EAST;
		c.insets = new Insets( 1, 1, 1, 1 );    
		// Non-zero weights let the South grid spread its labels and fields across the full applet
		// width.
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

		// A mouse press on any input records its target in oFocusC. It also re-checks the
		// declaration date, the operation number and the payment date, and consumes the press when
		// one of them is invalid.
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

		// Focus listeners on the choices. They change no state.
		chImp.addFocusListener( new cFocusChoice( this ) );
		chImpBase.addFocusListener( new cFocusChoice( this ) );
		chTipo.addFocusListener( new cFocusChoice( this ) );
		chCar.addFocusListener( new cFocusChoice( this ) );
		chApp.addFocusListener( new cFocusChoice( this ) );
		chPer.addFocusListener( new cFocusChoice( this ) );
		chEje.addFocusListener( new cFocusChoice( this ) );

		// cMovimiento strips the grouping when a field gains focus. On focus loss it reformats,
		// validates, or turns a typed charge or application into a list entry. cGral_ManejaTeclas
		// filters keys by field.
		txtApp.addFocusListener( new cMovimiento( txtApp ) );
		txtApp.addKeyListener( new cGral_ManejaTeclas( txtApp ) );
		txtCarg.addFocusListener( new cMovimiento( txtCarg ) );
		txtCarg.addKeyListener( new cGral_ManejaTeclas( txtCarg ) );
		txtMon.addFocusListener( new cMovimiento( txtMon ) );
		// Text listeners on txtMon and txtImpACargo recompute the amount in favor and the net
		// payment on every change, not only on focus loss.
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
		// cFocusRFC trims and uppercases the RFC fields and the name fields each time one of them
		// loses focus.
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

		// All four buttons share one handler class, which dispatches on the action command.
		btAceptar.addActionListener( new cManejadorBotones() );
		btBorraTodo.addActionListener( new cManejadorBotones() );
		btBorraDatos.addActionListener( new cManejadorBotones() );
		btRfc.addActionListener( new cManejadorBotones() );

		// The charges and applications list shows the Delete hint while focused and clears its
		// selection on focus loss. Its key listener removes the selected entry when Delete is
		// released.
		lstCargoAbono.addFocusListener( new cFocusCargoAbono() );
		lstCargoAbono.addKeyListener( new cKeyListenerCargoAbono( this ) );
		// Selecting a detail line decides whether Borrar Concepto is enabled.
		lstDatos.addItemListener( new cItemListenerDatos() );
		lstCargoAbono.addMouseListener( new cComp_Mouse( this, lstCargoAbono ) );
		lstDatos.addMouseListener( new cComp_Mouse( this, lstDatos ) );

		//  Llama proceso que agrega datos de ejercicio:
		this.populaEjercicio( );

		//  Establece el estado inicial de la aplicación:
		this.estadoInicial( false );
		// The RFC field is the only place the user can start, since everything else was just
		// disabled.
		this.txtRfc.requestFocus();
	}

	/**
	 * Focus listener attached to the choices. Gaining focus while a dialog is open returns at
	 * once, and neither event changes any state.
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

		public void focusLost( FocusEvent e )
		{
			// Validacion and Validacion2 compare this normalized text. Lowercase letters, which
			// the key filters accept, therefore still match once the field has been left.
			this.tf.setText( this.tf.getText( ).trim( ).toUpperCase() );
		}

		public void focusGained( FocusEvent e )
		{
			if( this.ejercicio.bAlert )
				return;
		}
	}

	//-------------------------------
	//  Lista de datos
	//-------------------------------
	class cItemListenerDatos implements ItemListener
	{
		/**
		 * Enables Borrar Concepto only for a concept's first line. That item's m_renglon holds its
		 * catalog row, while detail lines hold "" and the closing line holds "**". The list index
		 * is used directly as the vDatos index.
		 */
		public void itemStateChanged( ItemEvent ie )
		{
			int iPos = 0; String sEliminar = "";
			iPos = lstDatos.getSelectedIndex( );
			sEliminar = ( ( itemDatos )vDatos.elementAt( iPos ) ).m_renglon;

			if( sEliminar == null || sEliminar.equals("**") || sEliminar.equals(""))
				btBorraDatos.setEnabled( false );
			else
				btBorraDatos.setEnabled( true );
		}
	}

	/**
	 * The period catalog has one row, so the choice gets its single description and aCtrlPeriodo
	 * maps choice index 0 to catalog row 0. The year list is rebuilt afterwards because its
	 * contents depend on the current concept's Vigencia.
	 */
	private void populatePeriodo(){
		chPer.removeAll();
		chPer.addItem(aPeriodosG[0][1].concat(""));
		aCtrlPeriodo[0]=0;
	
	populaEjercicio();
	}
	
	/**
	 * Clears the amount fields of the concept being captured and rebuilds the period and year
	 * choices. With Seguro true it also wipes the identification fields, every captured concept
	 * and the shared PTU, date and operation registries, then returns the focus to the RFC.
	 */
	private void limpiaCampos(boolean Seguro){ 		
		chEje.select(0);
	
		txtImpACargo.setText("");
				
		txtFecha.setText("");
		txtMon.setText("");
		txtNet.setText("");
		txtConParcialidad.setText("");
		txtSinParcialidad.setText("");
		populatePeriodo();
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
			// Fresh vectors replace the old ones, so the detail items, the concept keys and the
			// PTU, declaration date and operation number registries all start empty together.
			vDatos = new Vector(100,10);
			vCargoAbono = new Vector(10,10);
			vConceptoPeriodo = new Vector(10,10);
			vPTU = new Vector(5,1);
			vFecDecl = new Vector(5,1);	
			vNoDecl = new Vector(5,1);	
			// Row 0 is the catalog header row. iRengActual points there until Continuar loads a
			// real concept.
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
	 * Builds the identification block in one of three shapes, chosen by iTipoSalida. 1 gives
	 * key=value pairs with keys from aCabeceraG column 1 joined by sSeparador; 2 gives
	 * description:value for printing; 3 gives XML CONCEPTO elements. For example, type 1 for a
	 * company with total 15,500 gives 10001=RFC|10006=name|10017=15500|.
	 */
	private String incluyeCabecera(int iTipoSalida, String sSeparador) {
    	String sLin = "";
    	// Con iTipoSalida == 3 se genera el XML
    	if (iTipoSalida == 3) {	
    		// The RFC element is always written. The name elements that follow depend on the
    		// shared sTipoPersona set by Validacion.
    		sLin += "<IDENTIFICACION>"
    			+ "<CONCEPTO>"
    			+ "<CLAVE>".concat(aCabeceraG[1][1]).concat("</CLAVE>")
    			+ "<DESCRIPCION>".concat(getXMLFormat(aCabeceraG[1][2])).concat("</DESCRIPCION>")
    			+ "<VALOR>".concat(getXMLFormat((txtRfc.getText()))).concat("</VALOR>")
    			+ "<VALORIMPRESION>".concat(getXMLFormat((txtRfc.getText()))).concat("</VALORIMPRESION>")
    			+ "</CONCEPTO>";
    		if (sTipoPersona.equals("F")) {
    			sLin += "<CONCEPTO>"
        			+ "<CLAVE>".concat(aCabeceraG[2][1]).concat("</CLAVE>")
        			+ "<DESCRIPCION>".concat(getXMLFormat(aCabeceraG[2][2])).concat("</DESCRIPCION>")
        			+ "<VALOR>".concat(getXMLFormat((txtPaterno.getText().trim()))).concat("</VALOR>")
        			+ "<VALORIMPRESION>".concat(getXMLFormat((txtPaterno.getText().trim()))).concat("</VALORIMPRESION>")
        			+ "</CONCEPTO>";
    			// The second surname is optional for an individual and is written only when typed.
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
			// The total goes out without commas as VALOR and as displayed, with commas, as
			// VALORIMPRESION.
			sLin += "<CONCEPTO>"
    			+ "<CLAVE>".concat(aCabeceraG[6][1]).concat("</CLAVE>")
    			+ "<DESCRIPCION>".concat(getXMLFormat(aCabeceraG[6][2])).concat("</DESCRIPCION>")
    			+ "<VALOR>".concat(getXMLFormat(sinComas(lblImporte.getText()))).concat("</VALOR>")
    			+ "<VALORIMPRESION>".concat(getXMLFormat(lblImporte.getText())).concat("</VALORIMPRESION>")
    			+ "</CONCEPTO>";
			// Bank key, operation number and presentation date and time are written empty.
			// appEnviaDatos writes the same four keys empty into the original string.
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
    		// aCabeceraG[1][iTipoSalida] is the key for type 1 and the description for type 2.
    		// sSeparador applies only to type 1; type 2 always uses ':'.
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
    			// Type 1 carries the total as bare digits, e.g. 15500, and type 2 carries it as
    			// shown, e.g. 15,500.
    			sLin += sSeparador + sinComas(lblImporte.getText()) + "|";
    		}
    		else {
    			sLin += ":" + lblImporte.getText() + "|";
    		}
    	}
    	return sLin;
	}
	
	
	
	/**
	 * Finds the catalog row whose description matches the selected period and returns its key as
	 * an integer string, so "035" becomes "35". When no row matches, it returns "".
	 */
	private String obtenPeriodo() {
		String salida = "";
		for(int x = 0;x < aPeriodosG.length;x++){
			if(aPeriodosG[x][1].equals(chPer.getItem(chPer.getSelectedIndex())))
				salida = "" + Integer.valueOf(aPeriodosG[x][0]).intValue();
		}
		return salida;
	}
	
	/**
	 * The "0" prefix makes an empty net field parse as 0. A parse failure shows an alert and
	 * returns 0.
	 */
	private long cantidadAPagar() {
		long salida = 0;
		String monto = "0".concat(sinComas(txtNet.getText()));
		try {
			salida = Long.valueOf(monto.trim()).longValue();
		} catch (NumberFormatException e) {
			alert("Error.", "Excepci\u00f3n al formatear un n\u00famero.\n(" + e.getMessage() + ")");
		}
		return salida;
	}
	
	/**
	 * Contributions minus applications minus the amount paid before. For example, amount due
	 * 10,000 plus a 500 charge, less 2,000 applied and 3,000 paid before, gives 10,500 - 5,000 =
	 * 5,500. A negative result means more was paid than is owed.
	 */
	private long validaCantidadCargo() {
		long salida = 0;
		String monto = "0".concat(sinComas(txtMon.getText()));
		try {
			salida = totalContribuciones() - (totalFormasPago() + Long.valueOf(monto.trim()).longValue());
		} catch (NumberFormatException e) {
			alert("Error.", "Excepci\u00f3n al formatear un n\u00famero.\n(" + e.getMessage() + ")");
		}
		return salida;
	}
	
	/**
	 * Contributions minus applications, without the amount paid before; for example 10,500 - 2,000
	 * = 8,500. This is the value stored as Cantidad a Cargo for the concept.
	 */
	private long finalCantidadCargo() {
		long salida = 0;
		try {
			salida = totalContribuciones() - totalFormasPago();
		} catch (NumberFormatException e) {
			alert("Error.", "Excepci\u00f3n al formatear un n\u00famero.\n(" + e.getMessage() + ")");
		}
		return salida;
	}

	private long pagoDeLoIndebido() {
		// Cantidad a favor: solo cuando el tipo no es el primero y el cargo resulta negativo
		long salida = 0;
		long imp = validaCantidadCargo();
		// With Complementaria selected, contributions 8,000, applications 1,000 and 10,000 paid
		// before give a charge of -3,000, so 3,000 is in favor. With Normal selected, the same
		// numbers give 0.
		salida = ((chTipo.getSelectedIndex() != 0) && (imp < 0)) ? Math.abs(imp) : 0;
		return salida;
	}

	/**
	 * The amount due plus every charge (m_choice "1").
	 */
	private long totalContribuciones() {
		return calculaMontos("1");
	}

	/**
	 * Only the applications (m_choice "2"); unlike contributions, no typed field is added.
	 */
	private long totalFormasPago() {
		return calculaMontos("2");
	}
		
	/**
	 * Appends a sentinel comma so that the loop also collects the last segment. "1,234,567"
	 * becomes "1,234,567,", is cut into 1, 234 and 567, and comes back as "1234567". Text without
	 * commas comes back trimmed, and "" comes back as "".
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

	/**
	 * For a Normal payment a negative charge is formatted as it is, e.g. "-500". Calling this also
	 * refreshes the installment fields through habilitaParcialidades, so every caller has that
	 * side effect.
	 */
	private String pagoNeto() {
		String d_monto = "";
		long cantidadCargo = validaCantidadCargo();
		// Si se está aplicando pago de lo indebido, entonces el pago neto es 0
		if ((chTipo.getSelectedIndex() != 0) && (cantidadCargo < 0)) {
			cantidadCargo = 0;
		}
		d_monto = decimalFormat.format(cantidadCargo);
		// Actualiza el estado de los controles de parcialidad
		habilitaParcialidades(cantidadCargo);
		return d_monto;
	}

	/**
	 * Adds the current net payment to the running total in lblImporte, e.g. 12,000 + 3,500 =
	 * 15,500. Aceptar Concepto calls it just before storing that same net on the concept's closing
	 * item.
	 */
	private String importeTotal() {
		long lImporte = 0;
		String sNetoPagar = "";
		String sImporteCargo = "";
		sNetoPagar = "0".concat(sinComas(txtNet.getText()));
		sImporteCargo = "0".concat(sinComas(lblImporte.getText()));
		try {
			lImporte = Long.valueOf(sImporteCargo.trim()).longValue() + Long.valueOf(sNetoPagar.trim()).longValue();
		} catch (NumberFormatException e) {
			alert("Error.", "Excepci\u00f3n al formatear un n\u00famero.\n(" + e.getMessage() + ")");
			return "0";
		}
		return decimalFormat.format(lImporte);
	}

	/**
	 * Subtracts a deleted concept's net payment from the running total. Borrar Concepto passes the
	 * net stored on the concept's closing item, which is the amount importeTotal added when the
	 * concept was accepted.
	 */
	private String actualizaImporteTotal(String p_monto) {
		long lImporte = 0;
		String sMontoCargo = "";
		String sImporteCargo = "";
		sMontoCargo = "0".concat(sinComas(p_monto));
		sImporteCargo = "0".concat(sinComas(lblImporte.getText()));
		try {
			lImporte = Long.valueOf(sImporteCargo.trim()).longValue() - Long.valueOf(sMontoCargo.trim()).longValue();
		} catch (NumberFormatException e) {
			alert("Error.", "Excepci\u00f3n al formatear un n\u00famero.\n(" + e.getMessage() + ")");
			return "0";
		}
		return decimalFormat.format(lImporte);
	}

	/**
	 * Decides whether the first-installment field may be used. For row 10 (0x0a) with a positive
	 * charge, it is allowed only for the first two years in chEje (index 0 or 1). Any other case
	 * needs a catalog key for the no-first-installment column and a positive charge. When the
	 * field is closed, both installment amounts are cleared.
	 */
	private boolean habilitaParcialidades(long lCargoAbono) {
		boolean bEstatus = false;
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
			// the method always returns true and its value tells nothing about whether the
			// fields are enabled.
			bEstatus = true;
		}
		return bEstatus;
	}
	
	/**
	 * Shows the surname and name fields for an individual, or the company name fields for a
	 * company. All four texts are cleared, so a value typed under the other persona type is never
	 * kept.
	 */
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
	
	/**
	 * Index 0 (Normal) disables the amount paid before and its date. Complementaria and Corrección
	 * Fiscal enable them. Both cases clear the installment amounts.
	 */
	private void habilitaTipo(int iTipo) {
		if ((iTipo == 1) || (iTipo == 2)) {
			deshabNormal(true, Color.white);
		}
		else {
			deshabNormal(false, new Color(0xa5,0xa5,0xa5));
		}
	}
	
	/**
	 * Three states, taken from the catalog and from lPTU. A concept without a PTU column gets a
	 * cleared, disabled field. With the column and no amount yet (lPTU < 0) the field opens. Once
	 * an accepted concept has stored an amount, that amount is shown formatted and locked, so
	 * every concept shares one PTU.
	 */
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
				txtPTU.setText(decimalFormat.format(lPTU));	// OJO: Tiene formato
				txtPTU.setBackground(new Color(0xa5,0xa5,0xa5));
				txtPTU.setEnabled(false);
			}
		}
	}
	
	
	
	/**
	 * Prepares the declaration date and operation number for the current concept. A company sees
	 * the dictamen box only when the concept has a declaration date column. A missing column
	 * clears and disables the field and checks the box. A value already stored by an accepted
	 * concept is shown locked instead of being asked for again.
	 */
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
			// The field opens for typing only when no date is stored and the box is still enabled.
			// Otherwise a stored date is reused.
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
		
		// The operation number follows the same rules as the date; "-1" in sNoOper means no number
		// is stored.
		if (aImpuestosG[iRengActual][traePosicion("No. De operaci\u00f3n de recibido en el SAT", 1)] == null) {
			bNoOper = false;
			chkDictamen.setState(true);
			txtNoOper.setText("");
			txtNoOper.setBackground(new Color(0xa5,0xa5,0xa5));
			txtNoOper.setEnabled(false);
		}
		else {
			bNoOper = true;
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
	
	/**
	 * Adds a charge or application to vCargoAbono and its display line to lstCargoAbono, in step.
	 * The description is padded to iLargoLinea (44) characters. Charges show the amount plainly
	 * and applications in parentheses, e.g. "Compensaciones ... (1,500)". Afterwards the amount in
	 * favor and, when open, the installment split are recomputed.
	 */
	private void mCargalstCargoAbono(itemCargoAbono p_item) {
		vCargoAbono.addElement(p_item);
		// m_monto is the bare digit text taken from the focused field, so Long.valueOf parses it
		// with no comma stripping.
		String d_monto = decimalFormat.format(Long.valueOf(p_item.m_monto).longValue());
		String d_desc = p_item.m_desc;
		for (int jx = d_desc.length(); jx < iLargoLinea; jx++) {
			d_desc += " ";
		}
		// 1 = Cargo
		// 2 = Abono
		if (Integer.valueOf(p_item.m_choice).intValue() == 1) {
			lstCargoAbono.add(d_desc + "     " + d_monto);
		}
		else {
			lstCargoAbono.add(d_desc + " (" + d_monto + ")");
		}
		
		txtCantidadAFavor.setText(decimalFormat.format(pagoDeLoIndebido()));
		
		if (txtConParcialidad.isEnabled()) {
			this.actualizaParcialidad(txtConParcialidad);
		}
		
	}

	/**
	 * Removes from its choice the entry just turned into a list item, so it cannot be entered
	 * twice; the Delete key handler puts it back. A choice that becomes empty is disabled together
	 * with its amount field.
	 */
	private void mBorraChoiceCargoAbono(int iIndex, int iTipoChoice) {
		if (iTipoChoice == 1) {
			txtCarg.setText("");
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
	
	/**
	 * Fills chCar with the charge columns from Parte Actualizada (column 3) to the last, skipping
	 * cells that are null for the current concept. Total and A Cargo, columns 1 and 2, are never
	 * offered.
	 */
	private void mCarga_chCar() {
		int iRegistros = 0;
		int iPosicion = traePosicion("Parte Actualizada", 2);
		chCar.removeAll();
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


/**
Carga en el Choice las aplicaciones del concepto seleccionado.
*/
private void mCarga_chApp()
{
	int i = 0;

	// Buscamos la posición de la clave en aAplicacionesG
	int iPosInicial = 0;
	String sLlave = "Total de aplicaciones";
	// traePosicion returns 1 for Total de aplicaciones. The increment below starts the loop at
	// column 2, so the total column itself is never offered. A null cell means the concept has no
	// such application.
	iPosInicial	= traePosicion(sLlave, 3);

	// Limpiamos el Choice
	chApp.removeAll();

	// Ciclamos de la posición siguiente hasta aAplicacionesG[0].length
	iPosInicial++;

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
	// Lists each tax type once, in order of first appearance, among rows open to everyone ("A") or
	// to the current persona type. The header row is skipped because its TipoPersona cell holds
	// the column name, which matches neither.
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

	// The first type added becomes iRengActualBase, the type that mCarga_chImp lists. For both
	// persona types this is type 1, since the first matching row is an income tax row.
	iRengActualBase = Integer.valueOf((String)v.elementAt(0)).intValue();
	v = null;
} // Fin de mCarga_chImpBase


/**
Carga en el Choice los conceptos del tipo de impuesto base actual.
*/
private void mCarga_chImp()
{
	// Lists the concepts of type iRengActualBase for the persona type and records in
	// aConceptoPersona the catalog row of each choice index. For a company and type 1 the rows are
	// 1, 2, 3, 4, 5, 6 and 13, so choice 4 maps to row 5. Then the first concept becomes current,
	// and its charges, applications and optional fields are reloaded.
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
				aConceptoPersona [j] = i;
				j++;
			} // Fin de si concuerda el int
		} // Fin si el perfil es correcto
	} // For a aImpuestosG

	// Seleccionar el primer elemento
	chImp.select(0);
	iRengActual = aConceptoPersona [chImp.getSelectedIndex()];

	// Seleccionamos el primer tipo de pago
	chTipo.select(0);

	mCarga_chCar();
	mCarga_chApp();

	// Limpiamos el choice de cargos y abonos
	lstCargoAbono.removeAll();
	// The list and its vector are cleared together to keep their indexes matched.
	vCargoAbono.removeAllElements(); // Descarguemos el vector de cargos y abonos

	// Limpiamos los Campos
	limpiaCampos(false);

	// Habilitamos el Tipo de Pago
	habilitaTipo(0);

	// DesSelecciono el Checkbox del Dictamen
	chkDictamen.setState(false);

	// The PTU and declaration fields depend on the concept just selected, so they are refreshed
	// last.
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
	// aConceptoPersona is sized to the number of catalog rows, which is enough for any filtered
	// concept list. aCtrlPeriodo maps period choice indexes to aPeriodosG rows.
	aCtrlPeriodo = new int [aPeriodosG.length];


	// Cargamos el Choice de tipo de Pago
	chTipo.add(aTipoPagoG [1] [2]);
	// aTipoPagoG is set to null right after this, so from here on the payment type descriptions
	// exist only in chTipo and the table must not be read again.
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
	 // Builds every output of the declaration in two passes over vDatos: first the send and print
	 // strings in capture order, then the original string and the XML with concepts sorted. It
	 // then resets the form for a new declaration and returns the send string.
	 String sEnvioCadena = "";
	 String sEnvioTemp = "";
	 String sImprimeCadena = "";
	 String sDesc = "";							// Almancena la descripci'on del concepto

	 // Validamos si solo enviamos el mensaje de alert
	 if( bAlert ) {
		// While a dialog is showing, the page gets only the marker "MSG|", and no output is built.
		sImpresion = "MSG|";
		sXML = "*";

		return("MSG|");
	 }

	 // Verficamos que no esten vacios los datos.
	 if(vDatos.size() <= 0){
		// With no captured concept the page gets "EOF|". The XML keeps the "*" marker, meaning
		// there is no document.
		sImpresion = "EOF|";
		sXML = "*";

		return("EOF|");
	 } else
		sImpresion = "";


	 //Se inicializa el XML.
	 sXML = "<?xml version=\"1.0\" ?>";
	 sXML = sXML + "<ANUALES>";


	 itemDatos objItemDatos;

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
				// Items whose key is a concept's own key are left out of the send string. That key
				// is catalog column 1, carried by each concept's first item. Every other item that
				// has a key is written as key=value|.
				if(aImpuestosG [j] [1].equals(objItemDatos.m_cve)) {
					bBuscar = true;
					break;
				}
			}

			if(bBuscar == false) {
				sEnvioTemp = objItemDatos.m_valor;
				if(!sEnvioTemp.equals("")) {
					// Application amounts are stored as "(1500)". The outer parentheses are cut
					// off, so the send string carries 1500.
					if(sEnvioTemp.substring(0,1).equals("("))
						sEnvioTemp = sEnvioTemp.substring(1, sEnvioTemp.length() - 1);
				}
				sEnvioCadena = sEnvioCadena + objItemDatos.m_cve + "=" + sEnvioTemp + "|";
			}

			//Guardar las descripciones de los apartados

			if(objItemDatos.m_orden == 5 || objItemDatos.m_orden == 21) {
				// The prior payment date (orden 5) is printed only together with the amount paid
				// before (orden 21): the date description first, then the amount description. The
				// totals (11, 22) are not printed on their own.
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

	// Second pass. Items are grouped by concept, with the closing item (orden 1000) as the
	// boundary, and each item's m_captura gets the concept's capture number, counting from 1.
	int iAcumulaConceptos = 1;
	Vector vTemporal = new Vector(20,1);
	Vector vConcepto = new Vector(iConceptoActual,1);



	//Recorrer el vector de impuestos para acomodarlos y ordenarlos.
	for(int i = 0; i < vDatos.size(); i++)
	{
		objItemDatos = ((itemDatos)vDatos.elementAt(i));

		objItemDatos.m_captura = iAcumulaConceptos;

		//Agregar elemento al vector temporal.
		vTemporal.addElement(objItemDatos);
		if(objItemDatos.m_orden == 1000) {
			iAcumulaConceptos++;

			//Ordenar el vector temporal.
			QuickSort(vTemporal, 0, vTemporal.size() - 1);

			vConcepto.addElement(vTemporal); //Este vector va a contener a vTemporal

			//Inicializar las variables.
			vTemporal = new Vector(20,1);
		}
	}

	//Ordenar el vector vConcepto.
	QuickSortT(vConcepto, 0, vConcepto.size() - 1);


	for(int i = 0; i < vConcepto.size(); i++) {
		Vector vAux = (Vector)vConcepto.elementAt(i);
		for(int j = 0; j < vAux.size(); j++) {
			objItemDatos = ((itemDatos)vAux.elementAt(j));

			// Only items with a key and m_orden above 0 enter the original string. This leaves out
			// the separator, the concept's own item and the closing item.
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
	Vector vOrdenaXml;
	itemDatos objdTmp;




	for(int i = 0; i < vConcepto.size(); i++) {
		vOrdenaXml = (Vector)vConcepto.elementAt(i);


			// Each block opens its own CONCEPTOS element; every block after the first also closes
			// the one before it.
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

			// After sorting, element 0 is the blank separator and element 1 is the concept item. j
			// == 1 writes the concept key with its name as the print value; j > 1 writes one
			// field.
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

					// Descriptions have the form label:value, and the last label/value pair read
					// becomes the XML description and print value. For example, "Ejercicio: 2004"
					// gives "Ejercicio" and " 2004".
					StringTokenizer stDatos = new StringTokenizer(objdTmp.m_desc, ":", false);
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
	sEnvioCadena = sEnvioCadena + "EOF|";

	sImpresion = sImprimeCadena + "EOF|";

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

	// With every output built, the form returns to its initial state. The concept counter, PTU,
	// declaration date and operation number are reset, so the next declaration starts from
	// scratch.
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
	// Print string from the last appEnviaDatos call. It is "MSG|" or "EOF|" when that call built
	// nothing.
	return sImpresion;
}

// Regresa la cadena original
public String appEnviaCadOriginal()
{
	// Original string from the last appEnviaDatos call that built output.
	return sCadenaOriginal;
}

// Regresa la cadena XML
public String appEnviaCadXML()
{
	// XML from the last appEnviaDatos call, or "*" when that call built nothing.
	return sXML;
}


//#################################################################################################
//Quick Sort para vectores de objetos (Items de Catalogos)
private void QuickSort(Vector o, int left, int right) {
	// Quicksort on m_orden with the middle element as pivot and two indexes moving toward each
	// other. Elements equal to the pivot may land on either side, so items with the same order
	// keep no set order among themselves.
	int lpos=left, rpos=right;
	itemDatos pivot; //valor de referencia

	if(right > left){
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


/**
 * Exchanges two positions of the Vector in place.
 */
private void swap(Vector o, int i, int j) {
	itemDatos temp = (itemDatos)o.elementAt(i);

	o.setElementAt(o.elementAt(j), i);
	o.setElementAt(temp , j);
}


/**
 * Returns -1, 0 or 1 by m_orden alone; the key, value and row play no part.
 */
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
	// The same quicksort as QuickSort, applied to concept blocks and compared with ComparaT.
	int lpos=left, rpos=right;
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


/**
 * Exchanges two blocks of the Vector in place.
 */
private void swapT(Vector o, int i, int j) {
	Vector oTemp2 = (Vector)o.elementAt(i);

	o.setElementAt(o.elementAt(j), i);
	o.setElementAt(oTemp2 , j);
}


/**
 * Orders two concept blocks by the concept item at index 1, which is valid only once each block is
 * sorted. The key is "1", then the catalog row to two digits, then the capture number to two
 * digits. Row 9 captured third gives 10903, which sorts before row 12 captured first, 11201.
 */
private int ComparaT(Vector item1, Vector item2){

	int iOrden = 0;
	int iOrden2 = 0;
	int iOrden3 = 0;
	int iResultado = 0;
	String sOrdenA = "";
	String sOrdenB = "";

	iOrden = Integer.valueOf(((itemDatos)(item1.elementAt(1))).m_renglon).intValue();
	iOrden3 = Integer.valueOf(((itemDatos)(item2.elementAt(1))).m_renglon).intValue();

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
 * Formats num with a pattern of longitud copies of relleno. With '0' this zero-pads: formatear(7,
 * 2, '0') is "07", while 123 stays "123" because DecimalFormat does not cut integer digits.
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
	// First check of the RFC: it must be present, 12 characters for a company (M) or 13 for an
	// individual (F), and pass the character and date rules of RfcValido. It sets the shared
	// sTipoPersona as a side effect and uppercases the field on success.
	String sRfc = txtRfc.getText().trim();
	int iAux = sRfc.length();
	// Habilitamos el txtRfc para que sea el foco en caso de algun error
	oFocus = txtRfc;
	
	//Validar que el RFC como la confirmacion se ingresen.
	if (sRfc.equals("")){
		alert("Aviso!", "Debe introducir su RFC y su confirmación.");
		return(false);
	}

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

	// For a company, the 12 characters split as 3 letters, 6 digits of a yyMMdd date, then 2 and 1
	// alphanumerics. For an individual the split is 4, 6, 2 and 1. On failure sMensaje holds the
	// text that Validacion shows.
	if (sRfc.equals(""))
		return true;

	//Validar que los primeros caracteres sean letras o &.
	if(sTipoPersona.equals("M")){
		if(!CaracterValido(sRfc.substring(0,3),0)){
			sMensaje = "Los primeros caracteres (tres o cuatro) \n  deben ser letras o '&'.";
			return(false);
		}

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
		// For example, ABCD800115XY1 checks "80", "01" and "15" as yyMMdd, which parses; a day of
		// 32 would fail.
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

	// Type 0 allows letters, Ñ and &; type 1 digits; types 2 and 3 the same set of letters, Ñ and
	// digits. Any other type accepts everything.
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
 * True when every character of sCadena occurs in sPermitidos, with both compared in uppercase, so
 * typed lowercase letters pass. An empty sCadena or an empty sPermitidos gives true.
 */
private boolean BuscEspec(String sCadena, String sPermitidos){
	boolean bEncontro = true;
	String sBusca = "";

	int i = 0;
	for (i = 0; i < sCadena.length(); i++){
		sBusca = sCadena.substring(i,i+1);

		if (sPermitidos.length() > 0){
			if (sPermitidos.toUpperCase().indexOf(sBusca.toUpperCase()) == -1)
				bEncontro = false;
		}
	}

	return bEncontro;
}


// Valida las fechas
private boolean FechaValida(String sAno, String sMes, String sDia){
	// Joins year, month and day and parses them strictly (setLenient(false)), so 20040230 fails. A
	// 2-digit year uses yyMMdd and sets the RFC error text; a 4-digit year uses yyyyMMdd and sets
	// the payment date text, which callers may replace with their own.
	String fec = sAno + sMes + sDia;
	String sPatron = "";

	if(sAno.length() == 2)
		sPatron = "yyMMdd";
	else
			sPatron = "yyyyMMdd";
	

	try {
		DateFormat sdf = new SimpleDateFormat(sPatron);
		sdf.setLenient(false);
		sdf.parse(fec);
	} catch (ParseException e) {
		if(sAno.length() == 2)
			sMensaje = "Fecha de nacimiento o fecha de inicio\nde actividades en RFC inválida.";
		else
				sMensaje = "Fecha de Pago con Anterioridad inválida. \n Formato (dd/mm/aaaa).";

		return false;
	} catch (IllegalArgumentException e) {
		if(sAno.length() == 2)
			sMensaje = "Fecha de nacimiento o fecha de inicio\nde actividades en RFC inválida.";
		else
				sMensaje = "Fecha de Pago con Anterioridad inválida. \n Formato (dd/mm/aaaa).";

		return false;
	}

	return true;
}


  /**
   * Checks the confirmation: it must be present and equal the RFC after trimming and uppercasing.
   * Six fixed RFC and confirmation pairs show a fixed message and fail. On success the
   * confirmation is stored uppercased.
   */
  private boolean Validacion2() {
    oFocus = txtRfc2;
    if (txtRfc2.getText().trim().equals("")) {
      alert("Aviso!", "Debe introducir su RFC y su confirmación.");
      return (false);
    }

    // SI SON ESPECIALES.
    // 1.)
    if (txtRfc.getText().equals("AAAA700101AA1") && txtRfc2.getText().equals("AAAA701A")) {
      alert("Aviso!", "Responsable de Proyecto:\nLic. Persona Uno.");
      return (false);
    }
    // 2.)
    if (txtRfc.getText().equals("BBBB710202BB2") && txtRfc2.getText().equals("BBBB712B")) {
      alert("Aviso!", "Líder de Proyecto:\nIng. Persona Dos.");
      return (false);
    }
    // 3.)
    if (txtRfc.getText().equals("CCCC720303CC3") && txtRfc2.getText().equals("CCCC723C")) {
      alert("Aviso!", "Ingeniería del Proyecto:\nIng. Persona Tres.");
      return (false);
    }
    // 4.)
    if (txtRfc.getText().equals("DDDD730404DD4") && txtRfc2.getText().equals("DDDD734D")) {
      alert("Aviso!", "Análisis, Diseño y Codificación:\nIng. Persona Cuatro.");
      return (false);
    }
    // 5.)
    if (txtRfc.getText().equals("EEEE740505EE5") && txtRfc2.getText().equals("EEEE745E")) {
      alert("Aviso!", "Codificación para recepción:\nLic. Persona Cinco.");
      return (false);
    }
    // 6.)
    if (txtRfc.getText().equals("FFFF750606FF6") && txtRfc2.getText().equals("FFFF756F")) {
      alert("Aviso!", "Codificación para cadena XML de salida:\nIng. Persona Seis.");
      return (false);
    }

    if (!txtRfc.getText().trim().equals(txtRfc2.getText().trim().toUpperCase())) {
      alert("Confirmación ", "La confirmación de su RFC no es válida.");
      return (false);
    } else
      txtRfc2.setText(txtRfc2.getText().trim().toUpperCase());
    return (true);
  }

  /**
   * Checks the date paid before. Empty passes. Otherwise it must be dd/mm/yyyy, a real date, not
   * before 01/01/2003, not after the server date, and not before the start of the selected
   * exercise. With bSubs false the checks run without alerts.
   */
  private boolean validaRangoFecha(String sFecha, boolean bSubs) {
    String sAno = "";
    String sDia = "";
    String sMes = "";
    boolean bBand = true;

    oFocus = txtFecha; // Se dispara.
    if (sFecha.length() <= 0)
      return (true);
    if (sFecha.length() != 10) {
      if (bSubs)
        alert("Validación ", "Fecha de Pago con Anterioridad inválida. \n Formato (dd/mm/aaaa).");
      bBand = false;
    } else if (!(sFecha.length() != 10 || (sFecha.substring(2, 3).equals("/") && sFecha.substring(5, 6).equals("/")))) {
      if (bSubs)
        alert("Validación", "Fecha de Pago con Anterioridad inválida. \n Formato (dd/mm/aaaa).");
      bBand = false;
    } else {
      sDia = sFecha.substring(0, 2);
      sMes = sFecha.substring(3, 5);
      sAno = sFecha.substring(6, 10);
      // Year, month and day are taken from dd/mm/yyyy, so 15/07/2004 is parsed as 20040715.
      if (!FechaValida(sAno, sMes, sDia)) {
        if (bSubs)
          alert("Validación ", sMensaje);
        bBand = false;
      } else {
        if (bBand)
          if (fechaCorriente(sFecha, 3)) {
            if (bSubs)
              alert("Validación ",
                  "Fecha de Pago con Anterioridad inválida.\n(La fecha no debe ser menor al 01/01/2003).");
            bBand = false;
          }
        if (bBand)
          if (!fechaCorriente(sFecha, 1)) {
            if (bSubs)
              alert("Validación ",
                  "Fecha de Pago con Anterioridad inválida.\n(La fecha no debe ser mayor al día de hoy).");
            bBand = false;
          }
        if (bBand) {
          if (!fechaPeriodo(sFecha)) {
            if (bSubs)
              alert("Validación ",
                  "Fecha de Pago con Anterioridad inválida.\n(La fecha no debe ser menor al inicio del período).");
            bBand = false;
          }
        }
      }
    }
    // Silent runs, such as on focus loss, clear oFocus so that no later alert moves the focus
    // here.
    if (!bSubs)
      oFocus = null;
    return (bBand);
  }

  /**
   * The catalog period 0000 gives start and end month 00, so the limit is 1 January of the
   * selected year. With ejercicio 2004, 01/01/2004 passes and 31/12/2003 fails. A period whose
   * start month is later than its end month would move the limit one year back.
   */
  private boolean fechaPeriodo(String sFecha) {
    String sMesIni = "";
    String sMesFin = "";
    java.util.Calendar fechaObj1 = java.util.Calendar.getInstance();
    java.util.Calendar fechaObj2 = java.util.Calendar.getInstance();
    // sFecha = sDia + "/" + sMes + "/" + sAno
    Integer iAno = null;
    Integer iMes = null;
    Integer iDia = null;
    int iValor = 0;
    // 1) Extraer los meses.
    String sRango = aPeriodosG[aCtrlPeriodo[chPer.getSelectedIndex()]][3];
    sMesIni = sRango.substring(0, 2);
    sMesFin = sRango.substring(2, 4);
    // 2) Extraer año, mes y día de la fecha.
    iAno = Integer.valueOf(sFecha.substring(6, 10));
    iMes = Integer.valueOf(sFecha.substring(3, 5));
    // Calendar months start at 0, so month 07 is set as 6.
    iMes = new Integer(iMes.intValue() - 1);
    iDia = Integer.valueOf(sFecha.substring(0, 2));
    // 3) Inicializar la fecha del dato ingresado.
    fechaObj1.clear();
    fechaObj1.set(iAno.intValue(), iMes.intValue(), iDia.intValue());
    // 4) Inicializar fecha del ejercicio (año anterior si el periodo cruza de año).
    fechaObj2.clear();
    if (convierteAInt(sMesIni) <= convierteAInt(sMesFin))
      iValor = convierteAInt(chEje.getItem(chEje.getSelectedIndex()));
    else
      iValor = convierteAInt(chEje.getItem(chEje.getSelectedIndex())) - 1;
    fechaObj2.set(iValor, 0, 1);
    // 5) Comparar ambas.
    if (fechaObj2.before(fechaObj1) || fechaObj2.equals(fechaObj1))
      return (true);
    else
      return (false);
  }

  /**
   * Parses the Exclusiones cell of a row into Integer row numbers: "2,3" gives [2, 3], and a null
   * cell gives an empty array. The scratch array has one slot per catalog row, more than any list
   * needs, and the result is cut at its first empty slot.
   */
  private Integer[] leeExclusion(int iRen) {
    String sLinea = "";
    int iIndice = 0; // Tamaño exacto del arreglo de exclusión.
    int iPos = -1;   // Posición en el arreglo con máximo de elementos.
    int iCol = 0;
    int i;

    iCol = traePosicion("Exclusiones", 1);
    sLinea = aImpuestosG[iRen][iCol];
    if (sLinea == null) {
      return (new Integer[0]);
    }
    Integer aImpuestos[] = new Integer[aImpuestosG.length];
    String sEntrada = "";
    StringBuffer buffer = new StringBuffer("");

    // 1. Formar cada número de renglón.
    for (i = 0; i < sLinea.length(); i++) {
      sEntrada = sLinea.substring(i, i + 1);
      if (!sEntrada.equals(",")) {
        buffer.append(sEntrada);
        if (i == sLinea.length() - 1) {
          iPos = iPos + 1;
          aImpuestos[iPos] = new Integer(buffer.toString());
          buffer = new StringBuffer("");
        }
      } else {
        iPos = iPos + 1;
        aImpuestos[iPos] = new Integer(buffer.toString());
        buffer = new StringBuffer("");
      }
    }
    // Contar los elementos ocupados.
    for (i = 0; i < aImpuestos.length; i++) {
      if (aImpuestos[i] != null)
        continue;
      else
        break;
    }
    iIndice = i;
    Integer aResultado[] = new Integer[iIndice];
    for (i = 0; i < aResultado.length; i++)
      aResultado[i] = aImpuestos[i];
    aImpuestos = null;
    return (aResultado);
  }

  /**
   * Looks at every captured concept (items whose m_renglon is a row number) and returns the first
   * one whose exclusion list names iRen, or -1 if none does. The check is one-way: selecting row 2
   * after row 1 is caught because row 1 lists 2.
   */
  private int validaExclusion(int iRen) {
    Integer aImp[] = null;
    String sCorrido = "";
    itemDatos oItem = null;

    for (int i = 0; i < vDatos.size(); i++) {
      oItem = (itemDatos) vDatos.elementAt(i);
      sCorrido = oItem.m_renglon;
      if (sCorrido != null)
        if (!sCorrido.equals("**") && !sCorrido.equals("")) {
          aImp = leeExclusion(new Integer(sCorrido).intValue());
          for (int j = 0; j < aImp.length; j++)
            if (aImp[j].intValue() == iRen) {
              aImp = null;
              return (Integer.valueOf(sCorrido).intValue());
            }
        }
    }
    aImp = null;
    return (-1);
  }

  /**
   * Key filter shared by the text fields and branched on the field it was built for. keyPressed
   * handles navigation keys, blocked paste, Enter and Tab moves, and validations. keyPressed and
   * keyTyped both reject characters outside the field's set or beyond its length.
   */
  class cGral_ManejaTeclas implements KeyListener {
    TextField tf;

    cGral_ManejaTeclas(TextField t) {
      tf = t;
    }

    @Override
    public void keyReleased(KeyEvent event) {
    }

    @Override
    public void keyPressed(KeyEvent event) {
      char cReajusta = ' ';
      int iLen = 0;

      // While a dialog is open, every key is swallowed.
      if (bAlert) {
        event.consume();
        return;
      }
      cReajusta = event.getKeyChar();

      // Shift+Insert and Ctrl+V are swallowed, so text can only arrive by typing and goes through
      // the checks one character at a time.
      if (event.getKeyCode() == KeyEvent.VK_INSERT && event.isShiftDown()) {
        event.consume();
        return;
      }
      if (event.getKeyCode() == KeyEvent.VK_V && event.isControlDown()) {
        event.consume();
        return;
      }
      // Cursor, delete and shift keys pass untouched so that editing works in every field.
      if (event.getKeyCode() == KeyEvent.VK_END || event.getKeyCode() == KeyEvent.VK_HOME
          || event.getKeyCode() == KeyEvent.VK_LEFT || event.getKeyCode() == KeyEvent.VK_RIGHT
          || event.getKeyCode() == KeyEvent.VK_DELETE || event.getKeyCode() == KeyEvent.VK_BACK_SPACE
          || event.getKeyCode() == KeyEvent.VK_SHIFT)
        return;
      // Enter moves to the next field everywhere except the two dates and the operation number,
      // which validate on Enter further down.
      if (event.getKeyChar() == KeyEvent.VK_ENTER)
        if (tf != txtFecha && tf != txtFecDecl && tf != txtNoOper) {
          event.consume();
          tf.transferFocus();
          return;
        }
      if (event.getKeyChar() == KeyEvent.VK_BACK_SPACE)
        return;
      // Tab out of the operation number: an empty or valid number moves on, forward to PTU or the
      // period, or back to the declaration date with Shift. A failing number sends the focus to
      // whichever of date and number is at fault.
      if (event.getKeyCode() == KeyEvent.VK_TAB) {
        if (tf == txtNoOper) { // Si esta en Num.Opera.
          if (tf.getText().trim().length() <= 0) { // Si Num. Opera es vacio.
            if (event.isShiftDown())
              txtFecDecl.requestFocus();
            else if (txtPTU.isEnabled())
              txtPTU.requestFocus();
            else
              chPer.requestFocus();
            return;
          } else if (validaNoOper(true)) { // OJO -> validaNoOper - return(true).
            if (event.isShiftDown())
              txtFecDecl.requestFocus();
            else if (txtPTU.isEnabled())
              txtPTU.requestFocus();
            else
              chPer.requestFocus();
            return;
          } else {
            if (txtFecDecl.getText().trim().length() > 0) {
              if (validaFecDecl(false))
                txtNoOper.requestFocus();
              else
                txtFecDecl.requestFocus();
              event.consume();
              return;
            }
          }
          txtFecDecl.requestFocus();
          event.consume();
          return;
        } else if (tf == txtFecha || tf == txtFecDecl) { // Si esta en FecPago o FecDecl.
          // Tab out of the declaration date: an empty or valid date moves to the operation number,
          // or back with Shift. An invalid date keeps the focus.
          if (tf == txtFecDecl) { // Si esta en FecDecl.
            if (tf.getText().trim().length() <= 0) { // Si FecDecl es vacia.
              if (event.isShiftDown())
                if (chkDictamen.isVisible())
                  chkDictamen.requestFocus();
                else
                  chImp.requestFocus();
              else
                txtNoOper.requestFocus();
              return;
            } else if (validaFecDecl(true)) { // OJO -> validaFecDecl - return(true).
              if (event.isShiftDown())
                if (chkDictamen.isVisible())
                  chkDictamen.requestFocus();
                else
                  chImp.requestFocus();
              else
                txtNoOper.requestFocus();
            } else
              txtFecDecl.requestFocus();
            event.consume();
            return;
          }
          // For the payment date, Tab moves on only when the date passes validaRangoFecha. The
          // event is consumed either way, so a bad date keeps the focus.
          if (validaRangoFecha(txtFecha.getText().trim(), true)) {
            if (event.isShiftDown())
              txtMon.requestFocus();
            else
              txtFecha.transferFocus();
          }
          event.consume();
        }
        return;
      }
      // Dead accent keys are swallowed so that no combined character can slip past the filters.
      if (event.getKeyChar() == '´' || event.getKeyChar() == '`' || event.getKeyChar() == '¨') {
        event.consume();
        return;
      }

      // txtRfc y txtRfc2.
      if (tf == txtRfc || tf == txtRfc2) {
        String sAcepta1 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789Ñ&";
        // The length is checked before the character is added, so a length of at most 12 admits a
        // 13th character. RFCs reach 13 characters, names 60 and company names 120.
        iLen = 12;
        if (BuscEspec(String.valueOf(cReajusta), sAcepta1)) {
          if (tf.getText().length() <= iLen)
            return;
        }
        event.consume();
        return;
      }
      // Nombre, apellidos o razón social.
      if (tf == txtNombre || tf == txtPaterno || tf == txtMaterno || tf == txtRazon) {
        iLen = 59;
        String sAcepta2 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ. Ñ'&";
        if (tf == txtRazon) {
          sAcepta2 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789Ñ&@'%#¡!., +$-/\"";
          iLen = 119;
        } else if (tf == txtPaterno || tf == txtMaterno)
          sAcepta2 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ Ñ'&";
        if (BuscEspec(String.valueOf(cReajusta), sAcepta2))
          if (tf.getText().length() <= iLen)
            return;
        event.consume();
        return;
      }
      // Si es txtNoOper.
      if (tf == txtNoOper) {
        // At most 10 characters, hexadecimal digits only, because Verificador reads the number in
        // base 16.
        iLen = 9;
        String sAcepta3 = "ABCDEF0123456789";
        // Si presiono enter.
        if (event.getKeyChar() == '\n') {
          event.consume();
          if (tf.getText().trim().length() <= 0) { // Si es vacio.
            if (txtPTU.isEnabled())
              txtPTU.requestFocus();
            else
              chPer.requestFocus();
            return;
          }
          // The number is uppercased before checking, since lowercase a-f pass the
          // case-insensitive filter.
          tf.setText(tf.getText().trim().toUpperCase());
          if (validaNoOper(true)) { // OJO -> validaNoOper - return(true).
            if (txtPTU.isEnabled())
              txtPTU.requestFocus();
            else
              chPer.requestFocus();
          } else {
            if (txtFecDecl.getText().trim().length() > 0) {
              if (validaFecDecl(false))
                txtNoOper.requestFocus();
              else
                txtFecDecl.requestFocus();
            } else
              txtFecDecl.requestFocus();
          }
          return;
        }
        if (BuscEspec(String.valueOf(cReajusta), sAcepta3)) {
          if (tf.getText().length() <= iLen)
            return;
        }
        event.consume();
        return;
      }
      // Si es la fecha.
      if (cReajusta == '/') {
        if (tf != txtFecha && tf != txtFecDecl) {
          event.consume();
          return;
        }
      }
      if (tf == txtFecha || tf == txtFecDecl) { // Fecha de Pago, Fecha Declaración.
        if (event.getKeyChar() == '\n') {
          event.consume();
          if (tf == txtFecDecl) {
            if (tf.getText().trim().length() <= 0) {
              txtNoOper.requestFocus();
              return;
            }
            if (validaFecDecl(true)) {
              txtNoOper.requestFocus();
            } else
              txtFecDecl.requestFocus();
            return;
          }
          if (validaRangoFecha(txtFecha.getText().trim(), true))
            txtFecha.transferFocus();
          return;
        }
        // The slashes are put in by keyTyped, where the typed character itself arrives.
        if (tf.getText().length() <= 9) {
          if (BuscEspec(String.valueOf(cReajusta), "0123456789/")) {
            return;
          }
        }
        event.consume();
        return;
      }
      // Valores de los pagos (txtMonto)
      String sAcepta = "0123456789";
      iLen = 13;
      if (tf.getText().length() <= iLen)
        if (BuscEspec(String.valueOf(cReajusta), sAcepta))
          return;
      event.consume();
    }

    /**
     * Repeats the per-field character and length limits on the typed character, and inserts the
     * date slashes.
     */
    @Override
    public void keyTyped(KeyEvent event) {
      int iLen = 0;
      // SI ES BackSpace.
      if (event.getKeyChar() == '\b')
        return;
      String sAcepta = "";
      // txtRfc y txtRfc2.
      if (tf == txtRfc || tf == txtRfc2) {
        sAcepta = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789Ñ&";
        iLen = 12;
      } else if (tf == txtRazon) {
        sAcepta = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789Ñ&@'%#¡!., +$-/\"";
        iLen = 119;
      } else if (tf == txtNombre || tf == txtPaterno || tf == txtMaterno) {
        sAcepta = "ABCDEFGHIJKLMNOPQRSTUVWXYZ. Ñ'&";
        iLen = 59;
        if (tf == txtPaterno || tf == txtMaterno)
          sAcepta = "ABCDEFGHIJKLMNOPQRSTUVWXYZ Ñ'&";
      } else if (tf == txtFecha || tf == txtFecDecl) { // Fecha de Pago, Fecha Declaración.
        sAcepta = "0123456789/";
        iLen = 9;
        // When a date has 1 or 4 characters, the typed digit is added together with a slash.
        // Typing 1, 5, 0, 7 gives "1", "15/", "15/0", "15/07/".
        char cReajusta = event.getKeyChar();
        int iPos = tf.getCaretPosition();
        if (BuscEspec(String.valueOf(cReajusta), sAcepta))
          if (tf.getText().length() == 1 || tf.getText().length() == 4) {
            event.consume();
            // The slash is appended at the end of the text, not at the caret.
            tf.setText(tf.getText().substring(0, iPos) + cReajusta + tf.getText().substring(iPos) + "/");
            iPos = tf.getText().length();
            tf.setCaretPosition(iPos);
            return;
          }
      } else if (tf == txtNoOper) { // Num.Opera.
        sAcepta = "ABCDEF0123456789";
        iLen = 9;
      } else {
        sAcepta = "0123456789";
        iLen = 13;
      }
      if (BuscEspec(String.valueOf(event.getKeyChar()), sAcepta) && tf.getText().length() <= iLen)
        return;
      event.consume();
    }
  }

  /**
   * Once both the declaration date and the operation number are present and valid, asks the user
   * to confirm them; otherwise it returns false without a dialog. Cancelling clears both fields
   * and both stored values, so they must be entered again.
   */
  private boolean protesta() {
    String sLinea = "";

    if (txtNoOper.getText().trim().length() > 0 && validaNoOper(true)) {
      if (txtFecDecl.getText().trim().length() > 0 && validaFecDecl(true)) {
        chkDictamen.setState(false);
        sLinea = new StringBuffer().append(
            "\nSe manifiesta bajo protesta de decir verdad,\nque el pago realizado corresponde a la información\npresentada ante el SAT con fecha : ")
            .append(txtFecDecl.getText()).append("\ny registrada con el número de operación : ")
            .append(txtNoOper.getText()).toString();
        // Option 1 makes confirm return true when a dialog is already open, and moves the focus to
        // the clicked component or by the answer afterwards.
        if (confirm("¡IMPORTANTE!", sLinea, 1))
          return (true);
        else {
          txtFecDecl.setText("");
          txtNoOper.setText("");
          sNoOper = "-1";
          sFecDecl = "";
          return (false);
        }
      }
    }
    return (false);
  }

  /**
   * Mouse listener on every input that checks the declaration fields and the payment date before a
   * click takes effect.
   */
  static class cComp_Mouse extends MouseAdapter {
    Component cObjeto;
    private final AppImpEjercicio oApplet;

    cComp_Mouse(AppImpEjercicio applet, Component obj) {
      oApplet = applet;
      cObjeto = obj;
    }

    @Override
    public void mouseReleased(MouseEvent event) {
      // Popup triggers are consumed so that no context menu (and no paste through it) reaches the
      // fields.
      if (event.isPopupTrigger()) {
        event.consume();
        return;
      }
    }

    @Override
    public void mousePressed(MouseEvent event) {
      oApplet.oFocusC = cObjeto;
      // A click on the dictamen box is refused, and the box stays checked, when the concept has
      // neither a declaration date nor an operation number.
      if (oApplet.oFocusC == oApplet.chkDictamen)
        if (!oApplet.bFecDecl && !oApplet.bNoOper) {
          event.consume();
          oApplet.chkDictamen.setState(true);
          return;
        }
      // A filled but invalid operation number, or declaration date, blocks the click with an
      // alert.
      if (oApplet.bNoOper) {
        if (oApplet.txtNoOper.getText().length() > 0) {
          if (!oApplet.validaNoOper(true)) {
            event.consume();
            return;
          }
        }
      }
      if (oApplet.bFecDecl) {
        if (oApplet.txtFecDecl.getText().length() > 0) {
          if (!oApplet.validaFecDecl(true)) {
            event.consume();
            return;
          }
        }
      }
      // An individual cannot check the box when the concept asks for both values.
      if (oApplet.oFocusC == oApplet.chkDictamen) {
        if (oApplet.bFecDecl && oApplet.bNoOper && sTipoPersona.equals("F")) {
          event.consume();
          return;
        }
      }
      // The payment date is checked last, and only when filled.
      String sFecha = oApplet.txtFecha.getText().trim();
      if (sFecha.length() <= 0)
        return;
      if (!oApplet.validaRangoFecha(sFecha, true))
        event.consume();
    }
  }

	/**
	 * Focus listener that turns typed amounts into formatted values, list entries and recalculated
	 * totals.
	 */
	class cMovimiento implements FocusListener{
		TextField tf;
				
		cMovimiento(TextField tf){			
			this.tf=tf;					
		}

		public void focusLost(FocusEvent e) {					
			
			//carga a los chioces de cargo y abono
			if (tf==txtApp || tf==txtCarg){
				// A positive amount in the charge or application field becomes a list entry at
				// once; zero or empty just clears the field.
				long lnApp=new Long("0"+tf.getText());
				if (lnApp>0){					
					int iOrden=0,iPosPadre=0,iAux=0;
					itemCargoAbono riCargoAbono=new itemCargoAbono();	
					int iPos=0,iPosChoice=0;
					if (tf==txtApp){
						iAux=2;
						iPosChoice=chApp.getSelectedIndex();
						String sDesc=chApp.getItem(iPosChoice);
						// The chosen description is looked up in the catalog header to find its
						// column. The column gives the item key of the current row and a fixed
						// m_orden, the sort position in the outputs: application columns 2 to 8
						// map to 12 to 16, 18 and 19.
						iPos=traePosicion(sDesc,3);
						
						switch(iPos){
							case 2:
								iOrden=12;
							break;

							case 3:
								iOrden=13;
							break;

							case 4:
								iOrden=14;
							break;

							case 5:
								iOrden=15;
							break;

							case 6:
								iOrden=16;
							break;

							case 7:
								iOrden=18;
							break;

							case 8:
								iOrden=19;
							break;	
						}//end switch				
						riCargoAbono.cargaDatos(aAplicacionesG[iRengActual][iPos],chApp.getItem(chApp.getSelectedIndex()), ""+iAux,tf.getText(), iOrden);
					}else{
						iAux=1;
						iPosChoice=chCar.getSelectedIndex();
						String sDesc=chCar.getItem(iPosChoice);
						// Charge columns 3 to 5 map to orders 8 to 10.
						iPos=traePosicion(sDesc,2);						
						switch(iPos){							
							case 3:
								iOrden=8;
							break;

							case 4:
								iOrden=9;
							break;

							case 5:
								iOrden=10;
							break;
						}//end switch								
						riCargoAbono.cargaDatos(aCargosG[iRengActual][iPos],chCar.getItem(chCar.getSelectedIndex()), ""+iAux,tf.getText(), iOrden);
					}					
					// The choice entry is removed after the item is listed, and the net payment is
					// refreshed from the new totals.
					mCargalstCargoAbono(riCargoAbono);
					mBorraChoiceCargoAbono(iPosChoice,iAux);
					
					txtNet.setText(pagoNeto());
				}// fin con valor					
				else{						
					tf.setText("");
				}//else VALOR				
			}//end if para los campos txtCargo, txtApp
			
		
			// Installments are recomputed on leaving the installment field itself, on leaving the
			// amount paid before for a non-Normal payment, or whenever both the amount due and an
			// installment are filled.
			if ((tf== txtConParcialidad) || ((tf== txtMon) && chTipo.getSelectedIndex() > 0 && txtConParcialidad.getText().trim().length() > 0) || (txtImpACargo.getText().trim().length() > 0 && txtConParcialidad.getText().trim().length() > 0)) {
				actualizaParcialidad(tf);
			}

			if (tf==txtPTU){
				if (tf.getText().length() > 0) {
					// A PTU of zero is shown as "0" and skips the reformatting below, which would
					// otherwise blank it; validaInformacion still treats that "0" as a typed PTU.
					if (Long.valueOf(sinComas(tf.getText())).longValue()==0){
						tf.setText("0");
						return;
					}
				}
			}

			
			// Emptying either field forgets its stored value, so the next acceptance asks for it
			// again.
			if (tf==txtNoOper || tf==txtFecDecl){
				if (txtNoOper.getText().trim().length()<=0)
					sNoOper="-1";
				if (txtFecDecl.getText().trim().length()<=0)
					sFecDecl="";
				if (tf==txtFecDecl){
					if (txtFecDecl.getText().trim().length()>0){
						validaFecDecl(false);
					}
				}//end fechadeclaracion
			}//end if verificador
		

			if (tf==txtNoOper){										
				if (txtNoOper.getText().trim().length()>0){
					tf.setText(tf.getText().trim().toUpperCase());
					validaNoOper(false);
				}				
			}//end if verificador txtNoOpr		
			

			
			if (tf==txtFecha){				
				validaRangoFecha(txtFecha.getText().trim(),false);
			}			

			// Every other field gets ',' grouping back: 1234567 becomes 1,234,567. Zero or empty
			// becomes "", except a single "0" in txtMon, which stays to mean that nothing was paid
			// before. txtNet follows only while no first installment is set, since with one set
			// txtNet shows the installment.
			if (tf!= txtNoOper && tf!= txtFecDecl && tf!=txtFecha){					
				long lnNum=0;					
				String sMonto;
				lnNum=Long.valueOf("0"+tf.getText().trim()).longValue();					
				if (lnNum > 0){				
					sMonto=decimalFormat.format(lnNum);
				}else{
					sMonto=((tf==txtMon && tf.getText().length()==1)?"0":"");
				}					
				tf.setText(sMonto);				
				
				if (txtConParcialidad.getText().length()==0)
					txtNet.setText(pagoNeto());			
			}
		}//end focusLost

		/**
		 * Strips the grouping so that the digit-only key filters and length limits work on the
		 * bare number, and puts the caret at the end.
		 */
		public void focusGained(FocusEvent e) {
			if (bAlert ) return;
			tf.setText(sinComas(tf.getText()));
			tf.setCaretPosition(tf.getText().length());
		}

	}//end Implementador.
	
	/**
	 * Checks the declaration date. Empty passes; otherwise it must be dd/mm/yyyy, a real date, not
	 * before 01/01/2003 and not after the server date. It also unchecks the dictamen box. With
	 * bAlerta false it runs silently and clears oFocus.
	 */
	private boolean validaFecDecl(boolean bAlerta){

		oFocus = txtFecDecl;
		String sFecha=txtFecDecl.getText().trim();
		boolean bValido=true;
		chkDictamen.setState(false);
		
		if (sFecha.length()<=0) 
			return(true);

		if (sFecha.length()!=10){
			if (bAlerta) 
				alert("Validación ", "Fecha de Declaración inválida. \n Formato (dd/mm/aaaa).");
			bValido = false;
			
		}else{
			if (sFecha.length()==10 && sFecha.substring(2,3).equals("/") && sFecha.substring(5,6).equals("/")){
				bValido = FechaValida(sFecha.substring(6,10),sFecha.substring(3,5),sFecha.substring(0,2));				
					if (!bValido){
						if (bAlerta) 
							alert("Validación ", "Fecha de Declaración Inválida.\nFormato (dd/mm/aaaa)");						
						bValido = false;
					}else{
						if (bValido){
							if (fechaCorriente(sFecha,3)){
								if (bAlerta) alert("Validación ","Fecha de Declaración Inválida.\n(La fecha no debe ser menor al 01/01/2003).");								
								bValido = false;
							}
						}				
						if ( bValido ){
							 if ( !fechaCorriente(sFecha,1)){
								if (bAlerta) alert("Validación ","Fecha de Declaración Inválida.\n(La fecha no debe ser mayor al día de hoy).");								
								bValido=false;
							 }						
						}					
					}
			}else{
				if (bAlerta) alert("Validación", "Fecha de Declaración inválida. \n Formato (dd/mm/aaaa).");
				bValido = false;
			}
		}
		
		if (!bAlerta) 
			oFocus = null;		
		return(bValido);
	}

	/**
	 * Empty passes. Otherwise the declaration date must be valid and 10 characters long, and the
	 * number is then checked against the RFC plus the date as yyyymmdd; ABC010101AB1 with
	 * 15/03/2004 gives ABC010101AB120040315. A date failure clears the number field, while a check
	 * mismatch keeps the number for correction.
	 */
	private boolean validaNoOper(boolean bAlerta){

		oFocus = txtNoOper;
		String sNoM = txtNoOper.getText().trim();
		chkDictamen.setState(false);		
				
		if (sNoM.length()<=0) 
			return(true);
				
		if ( txtFecDecl.getText().trim().length() >0 && !validaFecDecl(bAlerta)){
			if (!bAlerta)  oFocus = null;
			txtNoOper.setText("");			
			return(false);
		}else{
			if (txtFecDecl.getText().trim().length()!=10){
				if (bAlerta){
					alert("Validación ", "Fecha de Declaración inválida. \n Formato (dd/mm/aaaa).");				
				}else{
					oFocus = null;		
				}	
				txtNoOper.setText("");
				return(false);
			}else{					
				String sFecha = txtFecDecl.getText().trim();
				String sRfc=txtRfc.getText().trim();
				Verificador digito =  new Verificador();
				if (digito.ValidaCodigo(sRfc+sFecha.substring(6,10)+sFecha.substring(3,5)+sFecha.substring(0,2), txtNoOper.getText().trim().toUpperCase())){
					digito =  null;
				}else{
					digito =  null;					
					if (bAlerta) {										
						oFocus = txtNoOper;
						alert("Validación ", "No. de Operación Inválido");												
					}else{
						oFocus = null;		
					}					
					return(false);
				}				
			}//end else fecdecl
		}//end else fecdecl
				
		return(true);
	}


	/**
	 * Item listener shared by the choices and the dictamen box, branched on the number it was
	 * built with.
	 */
	class cManejaChecks implements ItemListener{
		int iCheck;
		cManejaChecks(int iValor){
			iCheck=iValor;
		}

		public void itemStateChanged(ItemEvent e) {
			if (bAlert ) return;
			if (iCheck==1){				
				// validar litado de excluidos
				int iRenExcluye = validaExclusion(aConceptoPersona[chImp.getSelectedIndex()]);				
				if (iRenExcluye!=-1){
					oFocus = chImp;
					alert("Validación de Concepto.", "Este concepto es excluido por: \n "+aImpuestosG[iRenExcluye][traePosicion("Nombre del Concepto",1)]);
				}
				iRengActual=aConceptoPersona[chImp.getSelectedIndex()];				
				vCargoAbono.removeAllElements();
				lstCargoAbono.removeAll();
				txtImpACargo.setText("");			
				limpiaCampos(false);
				habilitaTipo(0);
				if (chkDictamen.isEnabled()){
					chkDictamen.setState(false);					
				}
				habilitaPTU();
				habilitaDecl();
				chTipo.select(0);
				mCarga_chCar();
				mCarga_chApp();				
				chImp.requestFocus();			
			}else if (iCheck==2){			
				// A new payment type drops the charges and the previous payment, since Corrección
				// Fiscal adds the last charge column and only non-Normal types use the amount paid
				// before.
				vCargoAbono.removeAllElements();
				lstCargoAbono.removeAll();
				txtImpACargo.setText("");
				txtMon.setText("");
				txtFecha.setText("");
				if (chTipo.getSelectedIndex()==0){
					habilitaTipo(0);
				}else if(chTipo.getSelectedIndex()==1){
					habilitaTipo(1);
				}else if(chTipo.getSelectedIndex()==2){
					habilitaTipo(2);
				}						
				mCarga_chCar();
				mCarga_chApp();			
				txtImpACargo.requestFocus();	
			}else if (iCheck==3){				
				iRengActualBase = Integer.valueOf(aTipoImpG[chImpBase.getSelectedIndex()][0]).intValue() + 1;				
				mCarga_chImp();
			}else if (iCheck==4){
				// The event carries the click; a date or number checked on losing the focus may
				// have reset the box in between, so it takes the event's state again.
				chkDictamen.setState(e.getStateChange()==ItemEvent.SELECTED);
				// Checking the box clears and locks both declaration fields and forgets their
				// stored values. It is refused for an individual whose concept needs both values.
				if(chkDictamen.getState()){				
					if (bFecDecl && bNoOper && sTipoPersona.equals("F")){
						chkDictamen.setState(false);
						return;
					}
					txtFecDecl.setText("");
					txtNoOper.setText("");
					txtFecDecl.setEnabled(false);
					txtNoOper.setEnabled(false);
					txtFecDecl.setBackground(new Color (165,165,165));
					txtNoOper.setBackground(new Color (165,165,165));						
					sFecDecl="";
					sNoOper="-1";
				}else{					
					// Unchecking reopens the fields only when the concept has both columns;
					// otherwise the box is checked again.
					if (aImpuestosG[iRengActual][traePosicion("Fecha de Declaración del Ejercicio",1)]!=null
							 && aImpuestosG[iRengActual][traePosicion("No. De operación de recibido en el SAT",1)]!=null){								
						habilitaDecl();						
					}else{
						chkDictamen.setState(true);
					}					
				}				
			}else if (iCheck==5){		
				// A new year re-checks the installments, since row 10 allows them only for the
				// first two years.
				habilitaParcialidades(new Long("0"+sinComas(txtImpACargo.getText())).longValue());
			}//end if iCheck 5
		}//end itemStateCahnged
	}//end cManejaChecks	


	/**
	 * Text listener on the amount due and the amount paid before.
	 */
	class cGral_Suma implements TextListener{
		TextField tf;

		cGral_Suma(TextField tf){
			super();
			this.tf=tf;
		}

		public void textValueChanged(TextEvent evt) {					
			txtCantidadAFavor.setText(decimalFormat.format(pagoDeLoIndebido()));		
			// When the net due drops to or below the first installment, the split no longer
			// applies and is cleared; for example, a net of 2,000 against an installment of 3,000.
			if (Long.valueOf(sinComas(pagoNeto())).longValue()<=
					Long.valueOf(sinComas("0"+txtConParcialidad.getText())).longValue()){
				txtConParcialidad.setText("");
				txtSinParcialidad.setText("");
				txtNet.setText(pagoNeto());
			}else{
				if (txtConParcialidad.getText().length()==0)
					txtNet.setText(pagoNeto());	
			}
		}       
	}//end TXTlISTENER
	
	/**
	 * Opens or closes the amount paid before and its date with the given colour. Whitespace-only
	 * text is emptied.
	 */
	private void deshabNormal (boolean bHab, Color oColor){
			
		txtMon.setEnabled(bHab);	
		txtMon.setBackground(oColor);
		if (txtMon.getText().trim().length()<=0) txtMon.setText("");
		
		txtFecha.setBackground(oColor);
		if (txtFecha.getText().trim().length()<=0) txtFecha.setText("");
		txtFecha.setEnabled(bHab);

		// The installment amounts are cleared on every payment type change.
		txtConParcialidad.setText("");
		txtSinParcialidad.setText("");	
	}	

	/**
	 * Shows the Delete hint while the list is focused, and refreshes the amount in favor when the
	 * focus leaves.
	 */
	class cFocusCargoAbono implements FocusListener{
		
		public void focusGained(FocusEvent e) {
			if (bAlert ) return;
			if (lstCargoAbono.getItemCount()>0)lblSuprCargoAbono.setVisible(true);							
		}

		public void focusLost(FocusEvent e) {
			// Deselecting on focus loss means Delete acts only on a row selected while the list
			// was focused.
			for (int k=0; k<=(lstCargoAbono.getItemCount()-1);k++){			
				lstCargoAbono.deselect(k);
			}
			lblSuprCargoAbono.setVisible(false);
			txtCantidadAFavor.setText(decimalFormat.format(pagoDeLoIndebido()));	
		}
	}

	
/**
 * Delete key handler for the charges and applications list.
 */
static class cKeyListenerCargoAbono extends KeyAdapter{
		private final AppImpEjercicio ejercicio;
		cKeyListenerCargoAbono(AppImpEjercicio adaptee) {
			this.ejercicio = adaptee;
		}
		
		public void keyReleased(KeyEvent e) {
			if (e.getKeyCode()==KeyEvent.VK_DELETE){
					String sChoice="",sDesc="";
					int iReg=0;

					iReg=ejercicio.lstCargoAbono.getSelectedIndex();
					if (iReg < 0){
						return;
					}				
					// The list index is used directly on vCargoAbono, which mCargalstCargoAbono
					// fills in step with the list.
					sChoice = ((itemCargoAbono)ejercicio.vCargoAbono.elementAt(iReg)).m_choice;
					sDesc = ((itemCargoAbono)ejercicio.vCargoAbono.elementAt(iReg)).m_desc;
					
					if (sChoice.equals("1")){
							ejercicio.chCar.setEnabled(true);
							ejercicio.txtCarg.setEnabled(true);
							ejercicio.txtCarg.setBackground(Color.white);
							// The entry goes back to the end of its choice, not to its original
							// position, and the focus moves to its amount field.
							ejercicio.chCar.add(sDesc);
							ejercicio.chCar.select(sDesc);
							ejercicio.txtCarg.requestFocus();					
					}else{
							ejercicio.chApp.setEnabled(true);
							ejercicio.txtApp.setEnabled(true);
							ejercicio.txtApp.setBackground(Color.white);
							ejercicio.chApp.add(sDesc);
							ejercicio.chApp.select(sDesc);
							ejercicio.txtApp.requestFocus();
					}				
					ejercicio.vCargoAbono.removeElementAt(iReg);
					ejercicio.lstCargoAbono.remove(iReg);
					// Totals and the installment split are recomputed without the removed amount.
					ejercicio.txtNet.setText(ejercicio.pagoNeto());
					if (ejercicio.txtConParcialidad.isEnabled()){
						ejercicio.actualizaParcialidad(ejercicio.txtConParcialidad);
					}//end if enabled

			}//end if  getKeyCode
		}//end keyReleased                                                     
	}//end KeyListenerCargo

//==================================================================================
    class itemDatos
    {
       protected String   m_cve          = "";  //Clave de la Información
       protected String   m_desc         = "";  //Descripcion de la información
       protected String   m_valor        = "";  //Valor de la información
       /**
        * Catalog row as text on a concept's first item, "**" on its closing item and "" on every
        * other item; several handlers branch on these three cases.
        */
       protected String   m_renglon      = "";  //Renglon que controla el item
       /**
        * Sort and role code: -1 blank separator, 0 concept item, 2 to 5 period, year, payment type
        * and prior date, 7 to 30 amounts and optional fields, and 1000 for the closing item that
        * bounds a concept in vDatos.
        */
       protected int      m_orden        = 0;   //Orden del dato
       /**
        * Capture number of the concept, filled by appEnviaDatos and used by ComparaT after the
        * catalog row.
        */
       public    int      m_captura      = 0;   //Para validaciòn;

       protected void cargaDatos(String cve , String desc , String valor , String renglon, int orden)
       {
           this.m_cve    = cve;
           this.m_desc   = desc;
           this.m_valor  = valor;
           this.m_renglon= renglon;
           this.m_orden  = orden;
           this.m_captura= 0;  //Inicializado en no capturado
       }
    }

    class itemCargoAbono
    {
       protected String   m_cve          = "";  //Clave de la Información
       protected String   m_desc         = "";  //Descripcion de la información
       protected String   m_choice       = "";  //"1" para Cargo, "2" para Abono
       /**
        * Amount as bare digits, no commas.
        */
       protected String   m_monto        = "";  //Valor de la información
       /**
        * Sort position copied to the detail item when the concept is accepted: 8 to 10 for
        * charges, 12 to 19 for applications.
        */
       protected int      m_orden        = 0;   //Orden del dato

       protected void cargaDatos(String cve , String desc , String choice , String monto, int orden)
       {
           this.m_cve    = cve;
           this.m_desc   = desc;
           this.m_choice = choice;
           this.m_monto  = monto;
           this.m_orden  = orden;
       }
    }

    //==================================================================================

    class cManejadorBotones implements ActionListener
    {
        /**
         * Handles the four buttons by their action command: accept a concept, delete everything,
         * delete one concept, and continue past identification.
         */
        public void actionPerformed(ActionEvent ae)
        {
            String str = ae.getActionCommand().trim();

            if(str.equals("Aceptar Concepto"))
            {
                if(bAlert) return;

                // The limit comes from MaxConceptos; reaching it also disables the button further
                // down.
                if(iConceptoActual >= iMaxConceptos)
                {
                    oFocus = btAceptar;
                    alert("Aviso."  ,"Solo se permite la captura\nde " + iMaxConceptos + " Conceptos.");
                }
                else
                {
                    int nRep = -1;
                    String strConcepto;

                    //Busca haber si existe un concepto excluyente

                    nRep = validaExclusion(aConceptoPersona[chImp.getSelectedIndex()]);

                    if(nRep != -1)
                    {
                        oFocus = chImp;
                        alert("Validación de Concepto." , "Este concepto es excluido por: \n " + aImpuestosG[nRep][traePosicion("Nombre del Concepto", 1)]);
                    }
                    else
                    {
                        //Registra El Concepto
                        strConcepto = "" + chImp.getItem(chImp.getSelectedIndex());
                        // Concept, period and year text joined together form the key that stops
                        // the same concept being captured twice for one period and year.
                        strConcepto += chPer.getItem(chPer.getSelectedIndex());
                        strConcepto += chEje.getItem(chEje.getSelectedIndex());

                        //Validando que no se repita el mismo concepto
                        for (int i = 0; i< vConceptoPeriodo.size(); i++)
                        {
                            if (vConceptoPeriodo.elementAt(i).equals(strConcepto))
                            {
                                nRep = 1;
                                break;
                            }
                        }
                        if (nRep == 1)
                        {
                            oFocus = chImp;
                            alert("Validación." ,"Concepto repetido, ya existe para el mismo período.\nRevise la información.");
                            return;
                        }

                        //Valida los periodos del concepto
                        if (!validaPeriodos())return;

                        //Valida que el periodo sea elegible
                        if (!validaPeriodoElegible())return;

                        //Valida si el concepto es válido para la función Parcialidades
                        if (!habilitaParcialidades(new Long("0" + sinComas(txtImpACargo.getText()))))
                        {
                            oFocus = chEje;
                            alert("Validación de Periodos","El concepto no es válido para este ejercicio.");
                            return;
                        }

                        //Valida la información capturada
                        if(!validaInformacion()) return;

                        // The first concept that carries a declaration date or operation number
                        // asks the user to confirm them; later concepts reuse the stored values.
                        if( (txtFecDecl.getText().trim().length() >0 && vFecDecl.isEmpty() ) ||
                            (txtNoOper.getText().trim().length()  >0 && vNoDecl.isEmpty() ) )
                        {
                            if(!protesta())
                            {
                              txtFecDecl.requestFocus();
                              return;
                            }
                        }

                        itemDatos item = new itemDatos();

                        // The running total takes this concept's net before any detail is added.
                        lblImporte.setText(importeTotal());

                        //Agrega información del Concepto
                        String strIndicador = "";
                        int    iTemp;

                        // From here on, each lstDatos line is paired with one vDatos item, in the
                        // same order.
                        lstDatos.add("" + chImp.getItem(chImp.getSelectedIndex()) + " ( " + chTipo.getItem(chTipo.getSelectedIndex()) + " )" );
                        lstDatos.add( "  Período: " + chPer.getItem(chPer.getSelectedIndex()) + " de " + chEje.getItem(chEje.getSelectedIndex()));

                        //Muestra al Usuario el descargo del Pago de Cada Concepto

                        item.cargaDatos(aImpuestosG[iRengActual][1], aImpuestosG[iRengActual][traePosicion("Nombre del Concepto", 1)], aImpuestosG[iRengActual][traePosicion("Nombre del Concepto", 1)] , iRengActual + "" , 0);
                        vDatos.addElement(item);

                        //Guarda el período
                        item = new itemDatos();
                        String strPeriodo = "Período: "+ chPer.getItem(chPer.getSelectedIndex());
                        // The period value is the key from obtenPeriodo, e.g. "35".
                        item.cargaDatos(aImpuestosG[iRengActual][traePosicion("Período", 1)],
                        strPeriodo, obtenPeriodo(), "", 2);
                        vDatos.addElement(item);

                        lstDatos.add("");

                        item = new itemDatos();
                        item.cargaDatos(aImpuestosG[iRengActual][traePosicion("Ejercicio", 1)],
                                        "Ejercicio: " + chEje.getItem(chEje.getSelectedIndex()),  chEje.getItem(chEje.getSelectedIndex()), "", 3);

                        vDatos.addElement(item);

                        lstDatos.add("");

                        item = new itemDatos();
                        // The payment type value is the index plus 1: Normal 1, Complementaria 2,
                        // Corrección Fiscal 3.
                        item.cargaDatos( aImpuestosG[iRengActual][traePosicion("Tipo de Pago", 1)],
                                         "Tipo de Pago: " + chTipo.getItem(chTipo.getSelectedIndex()), chTipo.getSelectedIndex()+1 + "", "", 4);

                        vDatos.addElement(item);


                        //Si el usuario tiene pagos anteriores se despliega la Información

                        if(!txtFecha.getText().equals(""))
                        {
                            //Repite Fecha
                            lstDatos.add("  Fecha del monto pagado con anterioridad: " + txtFecha.getText());
                            item = new itemDatos();
                            String sFecha = txtFecha.getText().trim();
                            item.cargaDatos( aImpuestosG[iRengActual][traePosicion("Fecha del pago realizado con anterioridad" , 1)],
                                             "Fecha del monto pagado con anterioridad:" + txtFecha.getText(),
                                             sFecha.substring(6, 10) + sFecha.substring(3, 5) + sFecha.substring(0, 2), "", 5);
                            vDatos.addElement(item);
                            //Termina Fecha

                        }

                        // Labels are padded to one more than the longest label, so the amounts
                        // line up in the monospaced list.
                        iTemp = calculaLargo() + 1;

                        //Informa al Usuario el Monto a Cargo Capturado

                        if(!txtImpACargo.getText().trim().equals(""))
                        {
                            strIndicador = lblImpACargo.getText();

                            for(int h = strIndicador.length(); h < iTemp; h++) strIndicador = strIndicador + " ";

                            lstDatos.add("  " + strIndicador + "         " + txtImpACargo.getText());

                            item = new itemDatos();
                            // The amount due takes its key from column 2 (A Cargo) of the charges
                            // table for this row.
                            item.cargaDatos(aCargosG[iRengActual][2],lblImpACargo.getText() + txtImpACargo.getText(), sinComas(txtImpACargo.getText()), "", 7);
                            vDatos.addElement(item);

                        }


                        strIndicador   = "";

                        boolean bCargos = false, bAbonos = false;
                        // Pass 1 lists the charges and pass 2 the applications. Each pass appends
                        // its total once it reaches the last entry of vCargoAbono, whichever type
                        // that entry is.
                        for(int y = 1; y <= 2; y++)
                        {
                            String strChoice = new Integer(y).toString().trim();

                            String strTotal    = "";
                            for(int z = 0; z < vCargoAbono.size(); z++)
                            {
                                itemCargoAbono itemCA = (itemCargoAbono)vCargoAbono.elementAt(z);
                                if(itemCA.m_choice.equals(strChoice))
                                {
                                    strTotal = decimalFormat.format(new Long(itemCA.m_monto).longValue());
                                    item = new itemDatos();

                                    //Para el descargo de Cargo y Abonos

                                    strIndicador = "";
                                    strIndicador = itemCA.m_desc;

                                    for(int h = strIndicador.length(); h < iTemp; h++) strIndicador = strIndicador + " ";

                                    if(y == 1)
                                    {
                                        lstDatos.add("  " + strIndicador  + "     " +  strTotal);
                                        item.cargaDatos(itemCA.m_cve, itemCA.m_desc + ":" +  strTotal, itemCA.m_monto, "", itemCA.m_orden);
                                    }
                                    else
                                    {
                                        lstDatos.add("  " + strIndicador  + " (" + strTotal + ")");
                                        item.cargaDatos(itemCA.m_cve, itemCA.m_desc + ":(" + strTotal + ")" , "(" + itemCA.m_monto + ")", "", itemCA.m_orden);
                                    }
                                    vDatos.addElement(item);
                                }


                                if(y == 1 && z == vCargoAbono.size()-1)
                                {
                                    lstDatos.add("");
                                    item = new itemDatos();
                                    item.cargaDatos(aCargosG[iRengActual][1],
                                    aCargosG[0][1] + ":" + decimalFormat.format(totalContribuciones()) ,
                                    new Long(totalContribuciones()).toString(),
                                    "",
                                    11);
                                    vDatos.addElement(item);

                                    bCargos = true;
                                }
                                else if(y == 2 && z == vCargoAbono.size() -1)
                                {
                                    lstDatos.add("");
                                    item = new itemDatos();
                                    item.cargaDatos(aAplicacionesG[iRengActual][1],
                                    aAplicacionesG[0][1] + ":(" +
                                    decimalFormat.format(totalFormasPago())  + ")",
                                    "(" + new Long(totalFormasPago()).toString() + ")", "", 22);
                                    vDatos.addElement(item);

                                    bAbonos = true;

                                }
                            }
                        }

                        // When vCargoAbono is empty the passes add nothing, so both totals are
                        // added here; every concept therefore carries them.
                        if(!bCargos)
                        {
                            lstDatos.add("");
                            item = new itemDatos();
                            item.cargaDatos(aCargosG[iRengActual][1],
                            aCargosG[0][1] + ":" + decimalFormat.format(totalContribuciones()) ,
                            new Long(totalContribuciones()).toString(),
                            "",
                            11);
                            vDatos.addElement(item);
                        }
                        if(!bAbonos)
                        {
                            lstDatos.add("");
                            item = new itemDatos();
                            item.cargaDatos(aAplicacionesG[iRengActual][1],
                            aAplicacionesG[0][1] + ":(" +
                            decimalFormat.format(totalFormasPago())  + ")",
                            "(" + new Long(totalFormasPago()).toString() + ")", "", 22);
                            vDatos.addElement(item);
                        }

                        strIndicador = "Cantidad a Cargo:";
                        for(int h = strIndicador.length(); h < iTemp; h++) strIndicador = strIndicador + " ";
                        lstDatos.add("  " + strIndicador + "         " + decimalFormat.format(finalCantidadCargo()));

                        item = new itemDatos();
                        item.cargaDatos(aImpuestosG[iRengActual][traePosicion("Cantidad a Cargo", 1)],
                        aImpuestosG[0][traePosicion("Cantidad a Cargo", 1)] + ":"+ decimalFormat.format(finalCantidadCargo()),
                        new Long(finalCantidadCargo()).toString(),
                        "",
                        23);
                        vDatos.addElement(item);


                        // A zero amount paid before is recorded for Complementaria when the field
                        // is empty or "0", and for Corrección Fiscal only when it is "0". A
                        // non-zero amount is recorded as typed.
                        if( (chTipo.getSelectedIndex() == 1 && (txtMon.getText().equals("") || txtMon.getText().equals("0")) )  ||
                             (chTipo.getSelectedIndex() == 2 && txtMon.getText().equals("0")) )

                        {

                            strIndicador = lblMon.getText();
                            for(int h = strIndicador.length(); h < iTemp; h++)
                            strIndicador = strIndicador + " ";
                            lstDatos.add("  " + strIndicador + "         " + "0");

                            item = new itemDatos();
                            item.cargaDatos(aImpuestosG[iRengActual][traePosicion("Monto pagado con anterioridad" , 1)],
                                            lblMon.getText() + "0", "0", "", 21 );
                            vDatos.addElement(item);
                        }
                        else  if(!txtMon.getText().equals("") && !txtMon.getText().equals("0"))
                        {

                            strIndicador = lblMon.getText();
                            for(int h = strIndicador.length(); h < iTemp; h++) strIndicador = strIndicador + " ";
                            lstDatos.add("  " + strIndicador + "         " + txtMon.getText());

                            item = new itemDatos();
                            item.cargaDatos(aImpuestosG[iRengActual][traePosicion("Monto pagado con anterioridad" , 1)],
                                             lblMon.getText() + txtMon.getText(), sinComas(txtMon.getText()), "", 21 );
                            vDatos.addElement(item);
                        }

                        if(!txtCantidadAFavor.getText().equals("") && !txtCantidadAFavor.getText().equals("0"))
                        {
                            strIndicador = lblCantidadAFavor.getText();
                            for(int h = strIndicador.length(); h < iTemp; h++) strIndicador = strIndicador + " ";
                            lstDatos.add("  " + strIndicador + "         " + txtCantidadAFavor.getText());

                            item = new itemDatos();
                            item.cargaDatos(aImpuestosG[iRengActual][traePosicion("Cantidad a Favor" , 1)],
                                             lblCantidadAFavor.getText() + txtCantidadAFavor.getText(), sinComas(txtCantidadAFavor.getText()), "", 26 );
                            vDatos.addElement(item);

                        }

                        if (!txtConParcialidad.getText().equals(""))
                        {
                            strIndicador = "Importe de la 1ra. Parcialidad: ";
                            for(int h = strIndicador.length(); h < iTemp; h++) strIndicador = strIndicador + " ";
                            lstDatos.add("  " + strIndicador + txtConParcialidad.getText());

                            item = new itemDatos();
                            item.cargaDatos(aImpuestosG[iRengActual][traePosicion("Importe de la 1ra. Parcialidad" , 1)],
                                             "Importe de la 1ra. Parcialidad:" + txtConParcialidad.getText(),  sinComas(txtConParcialidad.getText()), "", 24);
                            vDatos.addElement(item);
                        }



                        if (!txtSinParcialidad.getText().equals(""))
                        {
                            strIndicador = "Importe sin la 1ra. Parcialidad: ";
                            for(int h = strIndicador.length(); h < iTemp; h++) strIndicador = strIndicador + " ";
                            lstDatos.add("  " + strIndicador + txtSinParcialidad.getText());

                            item = new itemDatos();
                            item.cargaDatos(aImpuestosG[iRengActual][traePosicion("Importe sin la 1ra. Parcialidad" , 1)],
                                            "Importe sin la 1ra. Parcialidad:" + txtSinParcialidad.getText(),  sinComas(txtSinParcialidad.getText()), "", 25);
                            vDatos.addElement(item);
                        }


                        // The separator item has order -1 and no key, so it sorts first and is
                        // left out of every output.
                        lstDatos.add("");
                        item = new itemDatos();
                        item.cargaDatos("", "", "", "", -1);
                        vDatos.addElement(item);

                        strIndicador = lblNet.getText();
                        for(int h = strIndicador.length(); h < iTemp; h++) strIndicador = strIndicador + " ";

                        lstDatos.add("  " + strIndicador + "         " + decimalFormat.format(cantidadAPagar()));

                        item = new itemDatos();
                        // Cantidad a Pagar is stored with the description "Cantidad Pagada:" and
                        // the amount without commas.
                        item.cargaDatos(aImpuestosG[iRengActual][traePosicion("Cantidad a Pagar", 1)],
                                         "Cantidad Pagada:" + decimalFormat.format(cantidadAPagar()), cantidadAPagar() + "", "", 27);
                        vDatos.addElement(item);

                        // The row is registered in vPTU so that deleting the last concept carrying
                        // PTU reopens the field.
                        if(aImpuestosG[iRengActual][traePosicion("Participación de los Trabajadores en las Utilidades de la Empresa" , 1)] != null)
                        {
                            strIndicador = lblPTU.getText();
                            for(int h = strIndicador.length(); h < iTemp; h++) strIndicador = strIndicador + " ";

                            lstDatos.add("  " + strIndicador + "         " + decimalFormat.format(lPTU));

                            item = new itemDatos();
                            item.cargaDatos(aImpuestosG[iRengActual][traePosicion("Participación de los Trabajadores en las Utilidades de la Empresa" , 1)],
                                             lblPTU.getText()+ decimalFormat.format(lPTU), lPTU + "", "", 28);
                            vDatos.addElement(item);
                            vPTU.addElement(new Integer(iRengActual));
                            txtPTU.setEnabled(false);
                       }

                        if(aImpuestosG[iRengActual][traePosicion("Fecha de Declaración del Ejercicio" , 1)] != null && !chkDictamen.getState())
                        {
                            strIndicador = lblFecDecl.getText();
                            for(int h = strIndicador.length(); h < iTemp; h++) strIndicador = strIndicador + " ";

                            lstDatos.add("  " + strIndicador + "     " + sFecDecl);

                            item = new itemDatos();
                            item.cargaDatos(aImpuestosG[iRengActual][traePosicion("Fecha de Declaración del Ejercicio" , 1)], lblFecDecl.getText() + sFecDecl,
                                            sFecDecl.substring(6, 10) + sFecDecl.substring(3, 5) + sFecDecl.substring(0, 2), "", 29);
                            vDatos.addElement(item);
                            vFecDecl.addElement(new Integer(iRengActual));
                              txtFecDecl.setEnabled(false);

                                // Once a concept records these values, the dictamen box is locked
                                // for the remaining concepts.
                                chkDictamen.setEnabled(false);

                        }

                        if(aImpuestosG[iRengActual][traePosicion("No. De operación de recibido en el SAT" , 1)] != null && !chkDictamen.getState())
                        {
                            strIndicador = lblNoOper.getText();
                            for(int h = strIndicador.length(); h < iTemp; h++) strIndicador = strIndicador + " ";

                            lstDatos.add("  " + strIndicador + " " + sNoOper);

                            item = new itemDatos();
                            item.cargaDatos(aImpuestosG[iRengActual][traePosicion("No. De operación de recibido en el SAT" , 1)],
                                                lblNoOper.getText() + sNoOper, sNoOper + "", "", 30);
                            vDatos.addElement(item);
                            vNoDecl.addElement(new Integer(iRengActual));
                            txtNoOper.setEnabled(false);

                            chkDictamen.setEnabled(false);

                        }

                         if(aImpuestosG[iRengActual][traePosicion("Fecha de Declaración del Ejercicio" , 1)] != null && chkDictamen.getState())
                         {
                             chkDictamen.setEnabled(false);
                         }
                         if(aImpuestosG[iRengActual][traePosicion("No. De operación de recibido en el SAT" , 1)] != null && chkDictamen.getState())
                         {
                             chkDictamen.setEnabled(false);
                         }


                        vConceptoPeriodo.addElement(strConcepto);

                        lstDatos.add("-------------------------------------------------------");

                        item = new itemDatos();
                        // The closing item carries the concept key in m_desc and the net as shown
                        // in m_valor; Borrar Concepto reads both to undo the concept.
                        item.cargaDatos("", strConcepto,        txtNet.getText(), "**", 1000);
                        vDatos.addElement(item);

                        iConceptoActual++;

                        if(iConceptoActual == iMaxConceptos) btAceptar.setEnabled(false);

                        lstCargoAbono.removeAll();
                        vCargoAbono.removeAllElements();

                        limpiaCampos(false);
                        habilitaTipo(0);

                        chTipo.select(0);

                        mCarga_chCar();
                        mCarga_chApp();

                        chImp.requestFocus();
                        // The identification fields lock once a concept exists, since the header
                        // applies to all of them.
                        habilitaCabecera(false);

                    }
                }
            }
            else if(str.equals("Borrar Todo"))
            {
                // Option 2 makes confirm give the focus back to oFocus, and answer false when a
                // dialog is already open.
                if(confirm("Confirmación.", "Se borrarán todos los conceptos y datos de\nidentificación capturados. ¿Desea continuar?", 2))
                {
                    iConceptoActual = 0;
                    btAceptar.setEnabled(true);
                    habilitaCabecera(true);
                    limpiaCampos(true);
                    oFocus = txtRfc;  //Foco que la ventana debe tomar al iniciar
                    lPTU = -1;
                    sNoOper = "-1";
                    sFecDecl = "";
                    estadoInicial(false);

                }
            }
            else if(str.trim().equals("Borrar Concepto") )
            {
                int nSel = lstDatos.getSelectedIndex();
                int nTot = vDatos.size();
                int i;

                String strIndicador = "";

                btBorraDatos.setEnabled(false);

                itemDatos item = (itemDatos)vDatos.elementAt(nSel);

                strIndicador = item.m_renglon;

                // Only a concept's first line can start a deletion; its m_renglon is the catalog
                // row.
                if(strIndicador != null && (strIndicador.equals("**") || strIndicador.equals("")))return;
                else if(strIndicador == null) return;

                // The counter drops and Aceptar is re-enabled only once a concept's first row is
                // selected, so a detail or closing row changes nothing.
                --iConceptoActual;
                btAceptar.setEnabled(true);

                // nRenglon is the row of the concept's catalog entry, the same value stored in
                // vPTU, vFecDecl and vNoDecl when the concept was accepted.
                int   nRenglon     = Integer.valueOf(strIndicador).intValue();

                strIndicador       = "";
                String strConcepto = "";
                String strMonto    = "";
                int nPos = nSel;

                //Elimina los datos del concepto hasta su renglón de cierre
                for(i=nSel; i<nTot; i++,nPos++)
                {
                    // Elements shift left on each removal, so nSel always addresses the next item.
                    // nPos counts the removed items: a concept of 20 items leaves nPos - nSel =
                    // 20, and the same number of list lines is removed below.
                    String strRenglon = ((itemDatos)vDatos.elementAt(nSel)).m_renglon;

                    if(strRenglon != null && strRenglon.equals("**"))
                    {
                        strConcepto = ((itemDatos)vDatos.elementAt(nSel)).m_desc;
                        strMonto    = ((itemDatos)vDatos.elementAt(nSel)).m_valor;
                        vDatos.removeElementAt(nSel);
                        i++;
                        nPos++;
                        break;
                    }
                    else
                    {
                       vDatos.removeElementAt(nSel);
                    }
                }

                // The concept's registrations are dropped; the shared PTU reopens only when no
                // remaining concept carries it.
                for( i = 0; i < vPTU.size(); i++)
                {
                    if(((Integer)vPTU.elementAt(i)).intValue() == nRenglon)  vPTU.removeElementAt(i);
                }

                if(vPTU.isEmpty())
                {
                    lPTU = -1;
                    txtPTU.setText("");
                    habilitaPTU();
                }

                for( i = 0; i < vFecDecl.size(); i++)
                {
                    if(((Integer)vFecDecl.elementAt(i)).intValue() == nRenglon)  vFecDecl.removeElementAt(i);
                }

                if(vFecDecl.isEmpty())
                {
                    sFecDecl = "";
                    txtFecDecl.setText("");
                    // The box and fields reopen only when no remaining captured concept has a
                    // declaration date column.
                    if(!existeConceptoConDecl(2))
                    {
                        chkDictamen.setEnabled(true);
                        habilitaDecl();
                    }
                }

                for( i = 0; i < vNoDecl.size(); i++)
                {
                    if(((Integer)vNoDecl.elementAt(i)).intValue() == nRenglon)  vNoDecl.removeElementAt(i);
                }

                if(vNoDecl.isEmpty())
                {
                    sNoOper = "-1";
                    txtNoOper.setText("");
                    if(!existeConceptoConDecl(1))
                    {
                        chkDictamen.setEnabled(true);
                        habilitaDecl();
                    }
                }



                for( i = 0; i < vConceptoPeriodo.size(); i++)
                {
                    if(vConceptoPeriodo.elementAt(i).equals(strConcepto))
                    {
                        vConceptoPeriodo.removeElementAt(i);
                        break;
                    }
                }

                nTot = nPos - nSel;

                for(i=1; i<=nTot; i++)
                {
                    lstDatos.remove(nSel);
                }

                // The stored net, with commas, is subtracted from the running total.
                lblImporte.setText(actualizaImporteTotal(strMonto));

                chImp.requestFocus();

            }
            else if(str.equals("Continuar"))
            {
                lblSuprCargoAbono.setVisible(false);

                // Identification must pass both checks before the form opens.
                if(!Validacion()) return;
                if(!Validacion2()) return;

                estadoInicial(true);

                habilitaTipoPersona();

                // Period, tax type and concept choices are loaded only now, since they depend on
                // the persona type derived from the RFC.
                populatePeriodo();
                mCarga_chImpBase();
                mCarga_chImp();

                btBorraTodo.setEnabled(true);
                txtRfc.setEnabled(false);
                txtRfc2.setEnabled(false);


                // The dictamen box is offered to companies only.
                if(sTipoPersona.equals("F"))
                {
                    chkDictamen.setVisible(false);
                    txtPaterno.requestFocus();
                }
                else
                {
                    chkDictamen.setVisible(true);
                    txtRazon.requestFocus();
                }
            }
        }
    }

  /**
   * True when any captured concept's catalog row has a declaration date column (decl 2) or an
   * operation number column (decl 1).
   */
  private boolean existeConceptoConDecl(int decl){
    String res="";
    int ren=0;

    for(int i=0;i<vDatos.size();i++)
    {
      res = ((itemDatos)vDatos.elementAt(i)).m_renglon;
      if ( res != null && !res.equals("**") && !res.equals(""))
      {
        ren = Integer.valueOf(res);
        if(decl == 2 && this.aImpuestosG[ren][traePosicion("Fecha de Declaración del Ejercicio",1)] != null)
        {
          return true;
        }
        if(decl == 1 && this.aImpuestosG[ren][traePosicion("No. De operación de recibido en el SAT",1)] != null)
        {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Row 10 is accepted only for the first two years in chEje.
   */
  private boolean validaPeriodoElegible()
  {
    boolean bRet = false;

    if (iRengActual == 10 && this.chEje.getSelectedIndex()>1)
    {
      this.alert("Validación de Periodos","El concepto no es válido para este ejercicio.");
      return bRet;
    }
    return true;
  }


/****************************************************************************
 *                               Validaciones                               *
 ****************************************************************************/

  private boolean validaInformacion()
  {
    // Checks, in order: identification, a positive amount due, applications not above
    // contributions, rules for the payment type, PTU, declaration date and operation number, and a
    // valid installment. On success it stores the PTU, date and number as the values every concept
    // shares.
    boolean bRet = true;
    
    if (validaCabecera()!=0)
    {
      this.alert("Validación","Hacen falta datos de Identificación");
      bRet = false;
    }
    else if (bRet && (new Long("0"+sinComas(this.txtImpACargo.getText()))).longValue()<=0)
    {
      this.oFocus = this.txtImpACargo;
      this.alert("Validación", this.lblImpACargo.getText() + " debe ser mayor a cero " );
      bRet = false;
    }
    else if(bRet && totalFormasPago() > totalContribuciones())
    {
      this.oFocus = this.txtImpACargo;
      this.alert("Validación","Los abonos no pueden ser mayores \n a los cargos.");
      bRet = false;
    }
    else if( bRet && (this.chTipo.getSelectedIndex() == 1 || this.chTipo.getSelectedIndex() == 2) )
    {
      // For a non-Normal payment with no installment, "0", or a valid one, the amount paid before
      // and its date are checked. An invalid installment clears the split and fails.
      if (this.txtConParcialidad.getText().trim().equals("") || this.txtConParcialidad.getText().trim().equals("0") || calculaConParcialidad() )
      {
        String sFecha = this.txtFecha.getText().trim();
        if( bRet)
        {
          if ( this.chTipo.getSelectedIndex() == 1 && this.txtMon.getText().trim().equals(""))
          {
            this.oFocus = this.txtMon;
            this.alert("Validación","Hacen falta datos para el tipo de pago.\n(Monto Pagado con Anterioridad)");
            bRet = false;
          }
        }

        // The amount paid before and its date go together: an amount needs a valid date, and a
        // date without an amount fails.
        if (bRet && !this.txtMon.getText().trim().equals(""))
        {
          if (sFecha.equals(""))
          {
            this.oFocus = this.txtFecha;
            this.alert("Validación","Hacen falta datos para el tipo de pago.\n(Fecha de Pago con Anterioridad)");
            bRet = false;
          }
          else
            bRet = this.validaRangoFecha(sFecha,true);
        }
        else
          if ( bRet && sFecha.length()>0 )
          {
            this.oFocus = this.txtMon;
            this.alert("Validación","Hacen falta datos para el tipo de pago.\n(Monto Pagado con Anterioridad)");
            bRet = false;
          }
      }
      else
      {
        txtSinParcialidad.setText("");
        txtConParcialidad.setText("");

        if(this.txtMon.getText().trim().equals("") && this.txtFecha.getText().trim().length()>0)
        {
          this.oFocus = this.txtMon;
          this.alert("Validación","Hacen falta datos para el tipo de pago.\n(Monto Pagado con Anterioridad)");
          bRet = false;
        }
        else
        {
          this.oFocus = this.txtConParcialidad;
          this.alert("Error.","El Dato no es válido, favor de revisar sus importes");
          bRet = false;
        }
      }
      
    }

    if ( bRet )
    {
      // PTU is required when the concept has the column and no amount is typed or stored.
      if( this.aImpuestosG[this.iRengActual][traePosicion("Participación de los Trabajadores en las Utilidades de la Empresa",1)] != null && this.txtPTU.getText().length() <= 0 && this.lPTU < 0 )
      {
        this.oFocus = this.txtPTU;
        this.alert("Validación","Hacen falta datos para el tipo de pago.\n(P.T.U.)");
        bRet = false;
      }
    }

    if ( bRet )
    {
      if ( this.aImpuestosG[this.iRengActual][traePosicion("Participación de los Trabajadores en las Utilidades de la Empresa",1)] != null && this.txtPTU.getText().length() > 0)
      {
        // Storing lPTU makes the amount shared: habilitaPTU locks it for later concepts.
        this.lPTU = (Long.valueOf(this.sinComas(this.txtPTU.getText()))).longValue();
      }
    }

    if (bRet)
    {
      if ( this.aImpuestosG[this.iRengActual][traePosicion("Fecha de Declaración del Ejercicio",1)] != null && !this.chkDictamen.getState() && this.txtFecDecl.getText().length() <= 0 && this.sFecDecl==""  )
      {
        
        this.oFocus = this.txtFecDecl;
        this.alert("Validación","Hacen falta datos para el tipo de pago.\n(Fecha de Declaración del Ejercicio)");
        
        bRet = false;
      }
    }

    if (bRet)
    {
      if ( this.aImpuestosG[this.iRengActual][traePosicion("Fecha de Declaración del Ejercicio",1)] != null && !this.chkDictamen.getState() && this.txtFecDecl.getText().length() > 0  )
      {
        // A valid date becomes the stored sFecDecl reused by later concepts.
        if( this.validaFecDecl(true) )
          this.sFecDecl = this.txtFecDecl.getText().trim();
        else  
          bRet = false;
      }
    }

    if(bRet)
    {
      if ( this.aImpuestosG[this.iRengActual][traePosicion("No. De operación de recibido en el SAT",1)] != null && !this.chkDictamen.getState() && this.txtNoOper.getText().length() <= 0 && this.sNoOper.equals("-1")  )
      {
        this.oFocus = this.txtNoOper;
        this.alert("Validación","Hacen falta datos para el tipo de pago.\n(No. De operación de recibido en el SAT)");
        bRet = false;
      }
    }

    if(bRet)
    {
      if ( this.aImpuestosG[this.iRengActual][traePosicion("No. De operación de recibido en el SAT",1)] != null  && !this.chkDictamen.getState() && this.txtNoOper.getText().length() > 0  )
      {
        // A valid number becomes the stored sNoOper reused by later concepts.
        if( this.validaNoOper(true) )
          this.sNoOper = this.txtNoOper.getText().trim();
        else  
          bRet = false;
      }
    }

    if(bRet){
      if (!txtConParcialidad.getText().trim().equals("") && !txtConParcialidad.getText().trim().equals("0") && !calculaConParcialidad() ) {
        this.oFocus = this.txtConParcialidad;
        txtSinParcialidad.setText("");
        this.alert("Error.","El Dato no es válido, favor de revisar sus importes");
        bRet = false;
      }
    }
    return bRet;
  }

  private void habilitaCabecera(boolean bHabil)
  {
    // Locks or unlocks the RFC fields and the name fields of the current persona type.
    this.txtRfc.setEnabled(bHabil);
    this.txtRfc2.setEnabled(bHabil);

    if(this.sTipoPersona.equals("F")) {
      this.txtPaterno.setEnabled(bHabil);
      this.txtMaterno.setEnabled(bHabil);
      this.txtNombre.setEnabled(bHabil);
    }
    else if (this.sTipoPersona.equals("M"))
      this.txtRazon.setEnabled(bHabil);
  }

  /*
   *    Regresa 0 si la cabecera está completa, -1 si falta algún dato
   */

  private int validaCabecera()
  {
    // Returns 0 when the identification is complete for the persona type, or -1 with oFocus on the
    // field to fix. A mismatched confirmation points at the name field.
    TextField txt=null;

    if (this.sTipoPersona.equals("F")) {

      if (this.txtRfc.getText().trim().equals(""))
        txt = this.txtRfc;
      else if(this.txtRfc2.getText().trim().equals(""))
        txt = this.txtRfc2;
      else if(this.txtPaterno.getText().trim().equals(""))
        txt = this.txtPaterno;
      else if(this.txtNombre.getText().trim().equals(""))
        txt = this.txtNombre;
      else if(!this.txtRfc2.getText().trim().equals(this.txtRfc.getText().trim()))
        txt =  this.txtPaterno;
    }
    else if(this.sTipoPersona.equals("M")) {

      if (this.txtRfc.getText().trim().equals(""))
        txt = this.txtRfc;
      else if(this.txtRfc2.getText().trim().equals(""))
        txt = this.txtRfc2;
      else if(this.txtRazon.getText().trim().equals(""))
        txt = this.txtRazon;
      else if(!this.txtRfc2.getText().trim().equals(this.txtRfc.getText().trim()))
        txt =  this.txtRazon;
    }

    if ( txt != null) {

      this.oFocus = txt;
      txt = null;
      return -1;
    }
    return 0;
  }


/****************************************************************************
 *                            Metodos extra                                 *
 ****************************************************************************/

  private boolean fechaCorriente(String sFec,int iValida)
  {
    // iValida 1 asks whether the date is on or before the server date; 2 whether it is before 1
    // March 2002; any other value whether it is before 1 January 2003. Calendar months start at 0,
    // so 02 is March.
    int iAno  = 0;
    int iMes  = 0;
    int iDia  = 0;

    Calendar cFecIng  = Calendar.getInstance();
    Calendar cFecServ = this.obtenFechaServer();
    iAno = Integer.valueOf(sFec.substring(6,10)).intValue();
    iMes = Integer.valueOf(sFec.substring(3,5)).intValue()-1;
    iDia = Integer.valueOf(sFec.substring(0,2)).intValue();
    cFecIng.clear();
    cFecIng.set(iAno,iMes,iDia);
    if( iValida == 1 )
    {
      // cFecIng is at midnight while cFecServ keeps the current time of day, so a date equal to
      // the server date passes.
      if( cFecIng.before(cFecServ) || cFecIng.equals(cFecServ))
      {
        return true;
      }
      else
      {
        return false;
      }
    }
    else
    {

      cFecServ.clear();

      if (iValida == 2)
        cFecServ.set(2002,02,01);
      else
        cFecServ.set(2003,00,01);

      if( cFecIng.before(cFecServ))
        return true;
    }
    return false;
  }

  private Calendar obtenFechaServer()
  {
    // Reads FechaServer as d/m/yyyy: "02/07/2004" sets 2 July 2004 and keeps the current time of
    // day. Without the parameter the result is simply now.
    Calendar cRet = Calendar.getInstance();

    if ( AppImpEjercicio.sFechaServer != null)
    {
      int iDia,iMes,iAno,cont;
      String sTemp = AppImpEjercicio.sFechaServer;
      cont =0;

      cont = sTemp.indexOf("/");
      iDia = (Integer.valueOf(sTemp.substring(0,cont))).intValue();
      sTemp = sTemp.substring(cont+1);
      cont = sTemp.indexOf("/");
      iMes = (Integer.valueOf(sTemp.substring(0,cont))).intValue();
      sTemp = sTemp.substring(cont+1);
      iAno = (Integer.valueOf(sTemp)).intValue();
      cRet.set(iAno,iMes-1,iDia);
    }
    return cRet;
  }

  private int traePosicion(String sPost,int iCual)
  {
    // Returns the column whose header matches sPost after trimming, in the table chosen by iCual:
    // 1 taxes, 2 charges, 3 applications. ("Nombre del Concepto", 1) gives 2. No match returns the
    // header length, one past the last column, and any other iCual gives 0.
    int iPos = 0;

    if(iCual==1)
    {
      for(iPos=0;iPos<this.aImpuestosG[0].length;iPos++)
      {
        if (this.aImpuestosG[0][iPos].trim().equals(sPost.trim()))
          break;
      }
    }
    else if(iCual==2)
    {
      for(iPos=0;iPos<this.aCargosG[0].length;iPos++)
      {
        if (this.aCargosG[0][iPos].trim().equals(sPost.trim()))
          break;
      }
    }
    else if(iCual==3)
    {
      for(iPos=0;iPos<this.aAplicacionesG[0].length;iPos++)
      {
        if (this.aAplicacionesG[0][iPos].trim().equals(sPost.trim()))
          break;
      }
    }
    return iPos;
  }

  private long calculaMontos(String sKey)
  {
    // Key "1" starts from the amount due; both keys then add the vCargoAbono amounts whose
    // m_choice matches. A bad amount shows an alert and gives 0.
    long lRet = 0;

    if( sKey.equals("1") )
    {
      lRet = (Long.valueOf("0"+this.sinComas(this.txtImpACargo.getText()))).longValue();
    }

    try {

      for (int i=0;i<this.vCargoAbono.size();i++)
      {
        itemCargoAbono oDat = (itemCargoAbono)this.vCargoAbono.elementAt(i);
        if (oDat.m_choice.trim().equals(sKey))
        {
          lRet += (Long.valueOf(oDat.m_monto)).longValue();
        }
      }
    }
    catch(NumberFormatException e){
      this.alert("Error.","Excepción al formatear un número.\n("+e.getMessage()+")");
      return 0;
    }
    return lRet;
  }

  private void eliminaItem(Choice ch) {

    // Removes every item but the first.
    int iCA = ch.getItemCount();

    for (int i=1;i<iCA;i++)
      ch.remove(1);
  }

  private void populaEjercicio()
  {
    // Lists the years from 2002 to the server year and selects the last one, unless the concept's
    // Vigencia trims the list.
    int iAno = this.obtenFechaServer().get(Calendar.YEAR);
    this.chEje.removeAll();

    for(int i=2002;i<=iAno;i++)
      this.chEje.add(""+i);

    this.anioVigenciaDeConcepto();
    this.chEje.select(this.chEje.countItems()-1);
  }

  private void anioVigenciaDeConcepto() {

    // A Vigencia of "00" on the current concept leaves only the first year, 2002.
    int iPos    = 0;
    int iVigRet = 0;
    String sVig = null;

    //  Vigencia del concepto
    iPos = traePosicion("Vigencia",1);
    sVig = this.aImpuestosG[this.iRengActual][iPos];

    if (sVig != null && sVig.equals("00")) {

      this.eliminaItem(this.chEje);  //Deja solo el primer año
    }
  }

  private boolean validaPeriodos()
  {
    // The period's column 3 holds start and end months as MMMM. "0000" skips the checks; other
    // values build first-of-month dates, e.g. 2004 + "03" + "01" = "20040301", moving the start
    // one year back when the months wrap.
    boolean bRet = true;
    boolean bMismoMes = false;
    boolean bCtrl = true;
    String sFecIni  = "";
    String sFecFin  = "";
    int iPos = 0;

    String sPeriodo = this.aPeriodosG[this.aCtrlPeriodo[this.chPer.getSelectedIndex()]][3];
    String sMesIni  = sPeriodo.substring(0,2);
    String sMesFin  = sPeriodo.substring(2,4);
    int iEjeIni     = convierteAInt(this.chEje.getItem(this.chEje.getSelectedIndex()));
    int iEjeFin     = convierteAInt(this.chEje.getItem(this.chEje.getSelectedIndex()))-1;

    if (convierteAInt(sPeriodo)!=0)
    {
      if (convierteAInt(sMesIni)<=convierteAInt(sMesFin))
      {
        if (convierteAInt(sMesIni) == convierteAInt(sMesFin))
          bMismoMes = true;

        sFecIni = iEjeIni+sMesIni+"01";
        sFecFin = iEjeIni+sMesFin+"01";
      }
      else
      {
        sFecIni = iEjeFin+sMesIni+"01";
        sFecFin = iEjeIni+sMesFin+"01";
        bCtrl = false;
      }
      bRet = this.perValidacionUno(sFecIni,sFecFin,bCtrl,bMismoMes);
    }
    else
    {
      bRet = true;
    }
    return bRet;
  }

  private int convierteAInt(String s){
    return (Integer.valueOf(s)).intValue();
  }

  private boolean perValidacionUno(String sFecIni,String sFecFin,boolean bCtrl,boolean bMismoMes) {
    // Rejects periods that start too early: a single month before March 2002, several months
    // before January 2002, or a wrapping period whose end is before March 2002. Otherwise
    // perValidacionDos decides.
    int iCual       = 1;
    boolean bRet    = false;
    Calendar cFecIni= Calendar.getInstance();
    Calendar cFecFin= Calendar.getInstance();
    Calendar cMes   = Calendar.getInstance();
    Calendar cEne   = Calendar.getInstance();

    cFecIni.clear();
    cFecFin.clear();
    cMes.clear();
    cEne.clear();
    cFecIni.set(this.convierteAInt(sFecIni.substring(0,4)),this.convierteAInt(sFecIni.substring(4,6)) - 1,this.convierteAInt(sFecIni.substring(6,8)));
    cFecFin.set(this.convierteAInt(sFecFin.substring(0,4)),this.convierteAInt(sFecFin.substring(4,6)) - 1,this.convierteAInt(sFecFin.substring(6,8)));
    cMes.set(2002,02,01);
    cEne.set(2002,00,01);


    if(bCtrl)
    {
      if(bMismoMes)
      {
        if(cFecIni.before(cMes))
          iCual = 0;
      }
      else
      {
        if(cFecIni.before(cEne))
          iCual = 0;
      }
    }
    else
    {
      if(cFecFin.before(cMes))
        iCual = 0;
    }
    if(iCual != 0)
      bRet = this.perValidacionDos(cFecIni,cFecFin,bCtrl,bMismoMes);
    else
    {
      String sFin = ""+(cMes.get(Calendar.MONTH)+1);

      if(sFin.length() == 1)
        sFin = "0"+ sFin;
      this.oFocus = this.chPer;
      if(bMismoMes)
        this.alert("Error.","El Mes seleccionado no debe ser menor a "+sFin+"/"+cMes.get(Calendar.YEAR));
      else
        this.alert("Error.","El Período seleccionado no debe ser menor a "+sFin+"/"+cEne.get(Calendar.YEAR));
    }
    return bRet;
  }

  private boolean perValidacionDos(Calendar cFecIni,Calendar cFecFin,boolean bCtrl,boolean bMismoMes ) {
    // Rejects a period whose month, taken by year and month only, is after the server month.
    boolean bRet    = false;
    String sMesAct  = "";
    Calendar cHoy   = this.obtenFechaServer();
    int iCual       = 0;

    if(bCtrl)
    {
      if(bMismoMes)
      {
        if(this.fechaAInt(cFecFin) > this.fechaAInt(cHoy))
          iCual = 1;
      }
      else
      {
        if(this.fechaAInt(cFecIni) > this.fechaAInt(cHoy))
          iCual = 1;
      }
    }
    else
    {
      if(this.fechaAInt(cFecIni) > this.fechaAInt(cHoy))
        iCual = 1;
    }
    sMesAct = ""+(cHoy.get(Calendar.MONTH)+1);
    if(sMesAct.length() == 1)
      sMesAct = "0"+ sMesAct;
    if(iCual == 0)
      bRet = true;
    else
    {
      this.oFocus = this.chPer;
      this.alert("Error.","El mes o período seleccionado no debe ser mayor al mes o período actual.");
    }
    return bRet;
  }

  private int fechaAInt(Calendar sFec)
  {
    // July 2004 gives 200406, because Calendar months start at 0; both sides of every comparison
    // use the same form.
    int iRet    = 0;
    String sMes = "";
    String sA   = ""+sFec.get(Calendar.YEAR);

    sMes = ""+sFec.get(Calendar.MONTH);
    if(sMes.length() == 1)
      sMes = "0"+ sMes;
    iRet = (Integer.valueOf(sA+sMes)).intValue();
    return iRet;
  }

  private void estadoInicial(boolean bEstado)
  {
    // Enables or disables the whole capture form at once, and sets the Continuar button to the
    // opposite state.
    this.txtRazon.setEnabled(bEstado);
    this.txtPaterno.setEnabled(bEstado);
    this.txtMaterno.setEnabled(bEstado);
    this.txtNombre.setEnabled(bEstado);
    this.chImpBase.setEnabled(bEstado);
    this.chImp.setEnabled(bEstado);
    this.chPer.setEnabled(bEstado);
    this.chEje.setEnabled(bEstado);
    this.chTipo.setEnabled(bEstado);
    this.txtImpACargo.setEnabled(bEstado);
    this.chCar.setEnabled(bEstado);
    this.txtCarg.setEnabled(bEstado);
    this.chApp.setEnabled(bEstado);
    this.txtApp.setEnabled(bEstado);
    this.txtMon.setEnabled(bEstado);
    this.txtFecha.setEnabled(bEstado);
    this.txtConParcialidad.setEnabled(bEstado);
    this.btAceptar.setEnabled(bEstado);
    this.lblRazon.setEnabled(bEstado);
    this.lblRazon2.setEnabled(bEstado);
    this.lblPaterno.setEnabled(bEstado);
    this.lblMaterno.setEnabled(bEstado);
    this.lblNom.setEnabled(bEstado);
    this.lblImpACargo.setEnabled(bEstado);
    this.lblImp.setEnabled(bEstado);
    this.lblCarg.setEnabled(bEstado);
    this.lblApp.setEnabled(bEstado);
    this.lblTotEfecPag.setEnabled(bEstado);
    this.lblTipo.setEnabled(bEstado);
    this.lblCantidadAFavor.setEnabled(bEstado);
    this.lblMon.setEnabled(bEstado);
    this.lblNet.setEnabled(bEstado);
    this.lblFecha.setEnabled(bEstado);
    this.lblDetalle.setEnabled(bEstado);
    this.lblVersion.setEnabled(bEstado);
    this.lblEje.setEnabled(bEstado);
    this.lblPeriodo.setEnabled(bEstado);
    this.lblImporte.setEnabled(bEstado);
    this.lblSinParcialidad.setEnabled(bEstado);
    this.lblConParcialidad.setEnabled(bEstado);
    this.lstCargoAbono.setEnabled(bEstado);
    this.lstDatos.setEnabled(bEstado);
    this.chkDictamen.setEnabled(bEstado);
    this.txtPTU.setEnabled(bEstado);
    this.txtFecDecl.setEnabled(bEstado);
    this.txtNoOper.setEnabled(bEstado);
    this.lblPTU.setEnabled(bEstado);
    this.lblFecDecl.setEnabled(bEstado);
    this.lblFmtoFecha.setEnabled(bEstado);
    this.lblNoOper.setEnabled(bEstado);
    this.btRfc.setEnabled(!bEstado);
    this.oFocus = null;
    this.oFocusC = null;
  }

///////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////
    private int calculaLargo()
    {
      // Length of the longest label the accepted concept will print, following the same conditions
      // used when its lines are added. Callers add 1 and pad every label to that width.
      String   descrip;
      int      nLargo      = 0;
      itemCargoAbono oItm  = null;

      if (!txtImpACargo.getText().trim().equals(""))
      {
         descrip = lblImpACargo.getText();
         nLargo = descrip.length()>nLargo?descrip.length():nLargo;
      }

      for (int j = 0;j < vCargoAbono.size();j++)
      {
        oItm    = (itemCargoAbono)vCargoAbono.elementAt(j);
        descrip = oItm.m_desc;
        nLargo  = descrip.length()>nLargo?descrip.length():nLargo;
        oItm    = null;
      }

      descrip = "Cantidad a Cargo:";
      nLargo  = descrip.length()>nLargo?descrip.length():nLargo;

      if ((chTipo.getSelectedIndex() == 1 &&
          (txtMon.getText().equals("") || txtMon.getText().equals("0"))) ||
          (chTipo.getSelectedIndex() == 2 && txtMon.getText().equals("0")))

      {
         descrip = lblMon.getText();
         nLargo = descrip.length()>nLargo?descrip.length():nLargo;
      }
      else if (!txtMon.getText().equals("") && !txtMon.getText().equals("0"))
      {
         descrip = lblMon.getText();
         nLargo = descrip.length()>nLargo?descrip.length():nLargo;
      }

      if (!txtCantidadAFavor.getText().equals("") && !txtCantidadAFavor.getText().equals("0"))
      {
         descrip = lblCantidadAFavor.getText();
         nLargo = descrip.length()>nLargo?descrip.length():nLargo;
      }

      descrip = lblNet.getText();
      nLargo = descrip.length()>nLargo?descrip.length():nLargo;

      return nLargo;
    }
    /**
     * Modal message box. bAlert blocks nested dialogs and the key and focus handlers. The applet
     * is disabled, the nearest Frame ancestor owns the dialog, and setVisible(true) blocks until
     * it closes; then oFocus gets the focus and is cleared.
     */
    private void alert(String sHeading,String sText) {

      if(bAlert) {
       return;
      }
      bAlert  = true;

      setEnabled(false);
      Component c;
      for (c = getParent(); c != null && !(c instanceof Frame);
         c = c.getParent());
      Alert dlg = new Alert(this, (Frame)c, sHeading,sText, "Aceptar");
      dlg.setVisible(true);
      setEnabled(true);

      bAlert     = false;

      if (oFocus != null) {
       oFocus.requestFocus();
       oFocus = null;
      }
    }
///////////////////////////////////////////////////////////////////////////////
    private boolean confirm(String sHeading,
                            String sText,
                            int    nOpcion) {
      // Modal question with Aceptar and Cancelar; returns true for Aceptar.
      boolean result;
      int     nOpc = 0;

      // A call while another dialog is open shows nothing and returns true for option 1 or false
      // otherwise.
      if(bAlert) {
       if (nOpcion == 1)
        return true;
       else
        return false;
      }
      bAlert = true;

      setEnabled(false);
      Component c;
      for (c = getParent(); c != null && !(c instanceof Frame);
         c  = c.getParent());
      Alert dlg = new Alert(this, (Frame)c, sHeading, sText,
                            "Aceptar", "Cancelar");
      dlg.setVisible(true);
      setEnabled(true);

      bAlert     = false;
      result     = dlg.getResult();

      // Option 1 returns the focus to the last clicked component, or else to the period after
      // Aceptar or to the declaration date after Cancelar.
      if (nOpcion == 1)
      {
        if (oFocusC != null) {
         oFocusC.requestFocus();
         oFocusC = null;
        }
        else {
         if (result)
          chPer.requestFocus();
         else
          txtFecDecl.requestFocus();
        }
      }
      else
      {
        if (oFocus != null) {
         oFocus.requestFocus();
         oFocus = null;
        }
      }

      return result;
    }
///////////////////////////////////////////////////////////////////////////////
 private boolean calculaConParcialidad()
 {
   // A first installment is valid when it is above 0 and below the balance left after applications
   // and the amount paid before. Contributions 10,000, applications 1,000 and nothing paid before
   // leave 9,000: 3,000 is valid, 9,000 is not.
   long     cantidadA     = 0L;
   long     cantidadB     = 0L;
   long     cantidadC     = 0L;
   String   montoPagado   = "0" + sinComas(txtMon.getText());
   String   parcialidad   = "0" + sinComas(txtConParcialidad.getText());
   boolean  resultado     = false;

   try
   {
     cantidadA = Long.valueOf(montoPagado.trim()).longValue();
     cantidadB = Long.valueOf(parcialidad.trim()).longValue();
     cantidadC = (totalContribuciones() - totalFormasPago()) - cantidadA;

     if ( cantidadB > 0L && cantidadB < cantidadC )
       resultado = true;

     return resultado;
   }
   catch (NumberFormatException ex)
   {
    alert("Error.","Excepci\u00f3n al formatear un n\u00famero.\n(" + ex.getMessage() + ")");
    return false;
   }
 }
///////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////
 private String calculaSinParcialidad()
 {
   // Balance left after the first installment, as bare digits. The 9,000 balance with a 3,000
   // installment gives "6000". A zero or negative result, or no installment, gives "0".
   long     cantidadA     = 0L;
   long     cantidadB     = 0L;
   long     cantidadC     = 0L;
   String   cantidadCTmp  = "0";
   String   montoPagado   = "0" + sinComas(txtMon.getText());
   String   parcialidad   = "0" + sinComas(txtConParcialidad.getText());

   try
   {
    cantidadA    = Long.valueOf(montoPagado.trim()).longValue();
    cantidadB    = Long.valueOf(parcialidad.trim()).longValue();
    cantidadC    = (totalContribuciones() - totalFormasPago())     -
                    (cantidadA + cantidadB);

    if ( cantidadB > 0L && cantidadC > 0L )
     cantidadCTmp = decimalFormat.format(cantidadC);
    else
     cantidadCTmp = "0";
   }
   catch (NumberFormatException ex)
   {
     alert("Error.","Excepci\u00f3n al formatear un n\u00famero.\n(" + ex.getMessage() + ")");
     return "0";
   }

   return sinComas(cantidadCTmp);
 }
///////////////////////////////////////////////////////////////////////////////
 private void actualizaParcialidad(TextField txtCampo){
       // With a valid installment, the remainder goes to txtSinParcialidad and txtNet shows the
       // installment as the amount to pay now. With an invalid one that exceeds the net, or with
       // 0, the split is cleared and txtNet is recomputed.
       long    nImp=0L;
       long    nPagoTotal=0;
       String  sSinParcialidad="";

      if(!(""+txtCampo.getText()).trim().equals("")){

           if(calculaConParcialidad())
           {
               sSinParcialidad = calculaSinParcialidad();

               if(Long.valueOf(sSinParcialidad.trim()).longValue() > 0)
               {
                 nImp=Long.valueOf(sSinParcialidad.trim()).longValue();
                 txtSinParcialidad.setText(decimalFormat.format(nImp));
                 nPagoTotal = Long.valueOf(sinComas("0" + txtConParcialidad.getText().trim())).longValue();

                 txtNet.setText(decimalFormat.format(nPagoTotal));
               }
               else
                 txtSinParcialidad.setText("");
           }
           else
           {
             long mayor = 0;
             long menor = 0;

             menor = Long.valueOf(sinComas(pagoNeto()));
             mayor = Long.valueOf(sinComas("0" + txtConParcialidad.getText().trim()));

             if(menor < mayor ||
                Long.valueOf(sinComas("0" + txtConParcialidad.getText().trim())).longValue()
                == 0)
             {
              txtSinParcialidad.setText("");
              txtNet.setText(pagoNeto());
             }
           }
       }
       else
        if(txtConParcialidad.getText().trim().length()<1)
         txtSinParcialidad.setText("");
 }
///////////////////////////////////////////////////////////////////////////////

///////////////////////////////////////////////////////////////////////////////
 static class Alert extends Dialog implements ActionListener
 {
  /**
   * button2 exists only for the two-button form used by confirm.
   */
  Button                button1,button2;
  boolean               result;
  AppImpEjercicio        owner;

  public Alert(AppImpEjercicio papa,
               Frame father,
               String sHeading,
               String sText,
               String sButton1) {
      // The dialog is modal, so showing it blocks the caller until a button hides it.
      super(father,sHeading, true);

      owner    = papa;
      button1  = button2 = null;
      // result starts true, so the one-button form always reports true.
      result   = true;
      initWindow(sText,sButton1,null);
  }

  public Alert(AppImpEjercicio papa,
               Frame father,
               String sHeading,
               String sText,
               String sButton1,
               String sButton2) {
      super(father,sHeading, true);

      owner   = papa;
      button1 = button2 = null;
      result  = true;
      initWindow(sText,sButton1,sButton2);
  }

  public void initWindow(String sText,
                         String sButton1,
                         String sButton2) {

      Component   msg    = null;
      // Each line of the text, split on "\n", becomes its own Label in a one-column grid.
      StringTokenizer  str = new StringTokenizer(sText,"\n", false);
      Panel       pnl1     = new Panel();
      Panel       pnl2     = new Panel();
      GridLayout  gl1      = new GridLayout(0,1);
      Font        font     = new Font("Dialog",Font.PLAIN,14);
      String      sToken   = "";
      ((BorderLayout)this.getLayout()).setHgap(5);

      pnl1.setLayout(gl1);

      //We divide the current string into a list of string.
      while(str.hasMoreTokens()) {
       sToken   = str.nextToken();
       msg      = new Label(sToken);
       msg.setFont(font);
       pnl1.add(msg);
      }

      pnl2.setLayout(new FlowLayout());
      button1  = new Button(sButton1);
      button1.addActionListener(this);
      pnl2.add(button1);
      if(sButton2!=null){
       button2  = new Button(sButton2);
       button2.addActionListener(this);
       pnl2.add(button2);
      }

      this.add("East",new Panel());
      this.add("West",new Panel());
      this.add("Center",pnl1);
      this.add("South",pnl2);
      pack();

      Toolkit tk = getToolkit();
      // The dialog is centered on the screen.
      int xpos  = (tk.getScreenSize().width - this.getSize().width)/2;
      int ypos  = (tk.getScreenSize().height - this.getSize().height)/2;
      this.setLocation(xpos, ypos);
   }

   public void actionPerformed(ActionEvent e) {
    // Only the first button answers true.
    if(e.getSource()==button1)
     result  = true;
    else
     result  = false;

    setVisible(false);
   }

   public boolean getResult() {
    return result;
   }
 }
///////////////////////////////////////////////////////////////////////////////
         private class Verificador
         {
                 /**
                  * Computes a check figure from the RFC plus date code and compares it with the
                  * figure derived from the operation number; they must be equal.
                  */
                 public boolean ValidaCodigo(String l_cCodigo, String l_cCifraCodificada)
                 {
                         long l_lCifraCodigo, l_lCifraCodificada;
                         l_lCifraCodigo = CalculaCifraVerificadora(l_cCodigo);
                         l_lCifraCodificada = DesencriptaCifraVerificadora(l_cCifraCodificada);
                         return (l_lCifraCodigo == l_lCifraCodificada);
                 }

                 private long DesencriptaCifraVerificadora(String l_cCifraCodificada)
                 {
                         // The operation number is read as hexadecimal, then multiplied and
                         // reduced with fixed constants to a value below 10000, the same range as
                         // the computed check figure.
                         BigInteger l_Big1 = new BigInteger(l_cCifraCodificada,16);
                         BigInteger l_Big2 = new BigInteger("327337");
                         BigInteger l_Big3 = new BigInteger("524287");
                         BigInteger l_Big4 = new BigInteger("10000");
                         return l_Big1.multiply(l_Big2).mod(l_Big3).mod(l_Big4).longValue();
                 }

                 /**
                  * Works on the code's bytes. The number of rounds depends on the byte sum modulo
                  * 3. Each round adds position-weighted and mirrored sums, rotates the bytes, adds
                  * half-paired sums and rotates again, so every round sees different bytes. The
                  * result is kept below 10000.
                  */
                 private long CalculaCifraVerificadora(String l_cCodigo)
                 {
                         int i, l_nVeces;
                         byte[] b = l_cCodigo.getBytes();
                         long l_nSuma = 0;
                         for (i = 0; i < b.length; i++)
                                 l_nSuma += (long)b[i];
                         // Sum modulo 3 of 0, 1 or 2 gives 3, 5 or 7 rounds.
                         if (l_nSuma%3 == 0)
                                 l_nVeces = 3;
                         else if (l_nSuma%3 == 1)
                                 l_nVeces = 5;
                         else
                                 l_nVeces = 7;
                         long l_nControl = 0;
                         for (int v = 0; v < l_nVeces; v++)
                         {
                                 for (i = 0; i < b.length; i++)
                                         l_nControl += ((long)b[i])*((long)Math.pow(i + 1, 2))*3;
                                 for (i = 0; i < b.length; i++)
                                         l_nControl += ((long)(b[i] + b[b.length - 1 - i]))*b.length;
                                 Rotacion(b);
                                 int m = b.length/2;
                                 for (i = 0; i < m; i++)
                                         l_nControl += (long)(b[i] + 3*b[i + m]);
                                 for (; i < b.length; i++)
                                         l_nControl += (long)(b[i] + 5*b[i - m]);
                                 Rotacion(b);
                         }
                         return l_nControl%10000;
                 }

                 private void Rotacion(byte[] b)
                 {
                         byte l_nRot = b[0];
                         int i = 0;
                         b[i] = b[i + 1];
                         for (i = 1; i < b.length - 1; i++)
                                 b[i] = (byte)(b[i + 1]^b[i - 1]);
                         b[i] = (byte)(l_nRot^b[i - 1]);
                 }
         }
///////////////////////////////////////////////////////////////////////////////
        public String getXMLFormat(String p_cCadena) {

                if (p_cCadena==null) {
                 return null;
                }

                StringBuffer l_cString = new StringBuffer();

                for (int i=0; i<p_cCadena.length(); i++) {
                   if (isCharacterAccept(p_cCadena.charAt(i),UNICODE)) {
                     for (int j=0; j<UNICODE.length; j++) {
                        if (p_cCadena.charAt(i)==UNICODE[j]) {
                           l_cString.append(XML_UNICODE[j]);
                        }
                     }
                   } else {
                     l_cString.append(p_cCadena.charAt(i));
                   }
                }

                return l_cString.toString();
        }

    /**
     * Linear search; a null or empty array matches nothing.
     */
    public boolean isCharacterAccept(char p_cCaracter, char[] p_cArreglo) {

         if (p_cArreglo==null || p_cArreglo.length==0) {
          return false;
         }

         for (int i=0; i<p_cArreglo.length; i++) {
          if (p_cCaracter==p_cArreglo[i]) {
            return true;
          }
         }
         return false;
    }

    /**
     * Drops every occurrence of the character: "(1,000)" without '(' gives "1,000)". Null gives
     * null.
     */
    public String removeSpecifiedCharacter(String p_cCadena, char p_cPatron) {

         if (p_cCadena==null) {
          return null;
         }

         StringTokenizer l_cTokenizer = new StringTokenizer(p_cCadena,""+p_cPatron);
         StringBuffer    l_cString    = new StringBuffer();

         while (l_cTokenizer.hasMoreTokens()) {
           l_cString.append(l_cTokenizer.nextToken());
         }

         return l_cString.toString();

    }
///////////////////////////////////////////////////////////////////////////////

} // class AppImpEjercicio
