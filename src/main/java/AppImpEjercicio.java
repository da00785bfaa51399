import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.List;
import java.awt.TextField;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Vector;

/**
 * Applet para el envio de declaracion (Impuestos de ejercicio)<br>
 */
public class AppImpEjercicio extends Applet {

    /**
     * List whose reported preferred size is fixed, so the layout sizes it to the stored Dimension
     * instead of to its contents.
     */
    static class ListaDatos extends List {

        /**
         * Returned by both size methods below; width 330 and height 10 as set in the constructor.
         * The same instance is handed to callers, so a caller that modifies it changes the
         * preferred size of this list.
         */
        Dimension ds;
        /**
         * Set once in the constructor and never reassigned; it is the applet instance that creates
         * the list.
         */
        private final AppImpEjercicio owner;

        ListaDatos(AppImpEjercicio ejercicio) {
            owner = ejercicio;
            ds = new Dimension(330, 10);
        }

        /**
         * Overridden together with preferredSize so that layouts calling either the current or the
         * deprecated AWT method receive the same fixed size.
         */
        @Override
        public Dimension getPreferredSize() {
            return ds;
        }

        /**
         * Deprecated AWT counterpart of getPreferredSize; it must return the same value, or
         * layouts using the older call would size the list differently.
         */
        @Override
        public Dimension preferredSize() {
            return ds;
        }
    } // class ListaDatos

    /**
     * UNICODE and XML_UNICODE are parallel tables: the character at index i of UNICODE corresponds
     * to the entity at index i of XML_UNICODE, so both arrays must keep the same length and order.
     * Adding, removing or reordering an entry in one without the other shifts every later pair out
     * of step.
     */
    final public static char[] UNICODE = {'<', '>', '\"', '\'', '&', 'á', 'é',
        'í', 'ó', 'ú', 'Á', 'É', 'Í', 'Ó', 'Ú', 'ä', 'ë', 'ï', 'ö', 'ü', 'Ä',
        'Ë', 'Ï', 'Ö', 'Ü', 'ñ', 'Ñ', 'ß', '#', '/', '~', '@', '_', '(', ')',
        '[', ']', '|', '\\', ',', '.', ':', ';', '!', '¡', '?', '¿', '{', '}',
        '%', '$', 'º'};
    /**
     * Each entry is the XML entity or hexadecimal character reference for the character at the
     * same index in UNICODE. The first five are the predefined XML entities; the rest are numeric
     * references in the form "&#x..;".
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
     * Text fields for the amounts of the declaration: charges, applications, amount in favour,
     * amount, net total and tax payable.
     */
    private TextField txtCarg = new TextField(), txtApp = new TextField(),
            txtCantidadAFavor = new TextField(), txtMon = new TextField(),
            txtNet = new TextField(), txtImpACargo = new TextField();
    /**
     * Text fields for the partial-payment amounts, the PTU amount, the date of the annual
     * declaration and the operation number.
     */
    private TextField txtConParcialidad = new TextField(),
            txtSinParcialidad = new TextField(), txtPTU = new TextField(),
            txtFecDecl = new TextField(), txtNoOper = new TextField();
    /**
     * chImp and chImpBase are separate selectors; the fields iRengActual and iRengActualBase hold
     * a current row of the tax array and of the base tax array without complementary charges,
     * respectively.
     */
    private Choice chImp = new Choice(), chImpBase = new Choice(),
            chPer = new Choice(), chTipo = new Choice(), chEje = new Choice(),
            chCar = new Choice(), chApp = new Choice();
    /**
     * Group of mutually exclusive checkboxes; at most one checkbox attached to it is selected at a
     * time.
     */
    private CheckboxGroup cbg = new CheckboxGroup();
    private Checkbox chkDictamen = new Checkbox();
    /**
     * Labels for the header fields: RFC, company name, surnames, given name, second RFC, date and
     * applications.
     */
    private Label lblRfc = new Label(), lblRazon = new Label(),
            lblRazon2 = new Label(), lblPaterno = new Label(),
            lblMaterno = new Label(),
            lblNom = new Label(),
            lblRfc2 = new Label(), lblFecha = new Label(), lblApp = new Label();
    /**
     * Labels for amounts, tax, fiscal year, period, total effectively paid, amount, payment type,
     * detail, removal of charges and credits, and version number.
     */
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
     * Buttons to accept, delete everything, delete the captured data and act on the RFC.
     */
    private Button btAceptar = new Button(), btBorraTodo = new Button(),
            btBorraDatos = new Button(), btRfc = new Button();
    /**
     * Starts as null, meaning no component is recorded yet.
     */
    private Component oFocus = null;
    /**
     * Second focus reference; also null until assigned.
     */
    private Component oFocusC = null;
    /**
     * Created with the ListaDatos subclass so the captured-data list keeps a fixed preferred width
     * of 330 instead of sizing to its contents.
     */
    private List lstDatos = new ListaDatos(this);
    /**
     * Plain AWT list for charges and credits, sized by its contents, unlike lstDatos.
     */
    private List lstCargoAbono = new List();
    // Formato de los numeros
    private DecimalFormat decimalFormat = new DecimalFormat();
    /**
     * Declared without a value; it stays null until assigned, so formatting code that reads it
     * must run after that assignment.
     */
    private DecimalFormatSymbols dfs;

    /**
     * Applet entry point called by the browser or applet viewer before the applet starts.
     */
    @Override
    public void init() {
        // Any exception thrown during initialisation is caught and only its stack trace printed,
        // so the applet keeps loading even when mInit fails partway and some of its setup may be
        // incomplete.
        try {
            // All of the real setup happens here; init only adds the exception handling around it.
            mInit();
        } catch (Exception e) {
            // The stack trace goes to standard error only; no message is shown in the applet
            // itself.
            e.printStackTrace();
        }
    }

} // class AppImpEjercicio
