import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Label;
import java.awt.List;
import java.awt.TextField;
import java.util.Calendar;
import java.util.Vector;

public class AppImpEjercicio extends Applet
{

  static private String  sTipoPersona          = "M";                   //Tipo de persona Física o Moral
  static private String  sFechaServer          = "";
  
  private int iRengActual     = 0;    //Renglon Actual de la CHOICE inicial
  private long lPTU           = -1;   //Info de PTU
  private String sNoOper      = "-1"; //Info de No. OPERACION ASUMIDA POR EL SAT
  private String sFecDecl     = "" ;  //Info de FECHA DE DECLARACIÓN

  private String[][] aPeriodosG= { {"035", "Del Ejercicio","DE","0000"} };

  private Vector vDatos        = new Vector(100,10);   //Información de datos
  private Vector vCargoAbono   = new Vector(10,10);   //Información de datos

  private int[] aCtrlPeriodo   = null;

  private TextField txtRfc            = new TextField();
  private TextField txtRazon          = new TextField();
  private TextField txtPaterno        = new TextField();
  private TextField txtMaterno        = new TextField();
  private TextField txtNombre         = new TextField();
  private TextField txtRfc2           = new TextField();
  private TextField txtFecha          = new TextField();
  private TextField txtCarg           = new TextField();
  private TextField txtApp            = new TextField();
  private TextField txtMon            = new TextField();
  private TextField txtImpACargo      = new TextField();
  private TextField txtConParcialidad = new TextField();
  private TextField txtSinParcialidad = new TextField();
  private TextField txtPTU            = new TextField();
  private TextField txtFecDecl        = new TextField();
  private TextField txtNoOper         = new TextField();

  private Choice chImp                = new Choice();
  private Choice chImpBase            = new Choice();
  private Choice chPer                = new Choice();
  private Choice chTipo               = new Choice();
  private Choice chEje                = new Choice();
  private Choice chCar                = new Choice();
  private Choice chApp                = new Choice();

  private Checkbox chkDictamen        = new Checkbox();

  private Label lblRazon              = new Label();
  private Label lblRazon2             = new Label();
  private Label lblPaterno            = new Label();
  private Label lblMaterno            = new Label();
  private Label lblNom                = new Label();
  private Label lblFecha              = new Label();
  private Label lblApp                = new Label();
  private Label lblCantidadAFavor     = new Label();
  private Label lblMon                = new Label();
  private Label lblNet                = new Label();
  private Label lblImpACargo          = new Label();
  private Label lblCarg               = new Label();
  private Label lblImp                = new Label();
  private Label lblEje                = new Label();
  private Label lblPeriodo            = new Label();
  private Label lblTotEfecPag         = new Label();
  private Label lblImporte            = new Label();
  private Label lblTipo               = new Label();
  private Label lblDetalle            = new Label();
  private Label lblVersion            = new Label();
  private Label lblConParcialidad     = new Label();
  private Label lblSinParcialidad     = new Label();
  private Label lblPTU                = new Label();
  private Label lblFecDecl            = new Label();
  private Label lblFmtoFecha          = new Label();
  private Label lblNoOper             = new Label();

  private Button btAceptar            = new Button();
  private Button btRfc                = new Button();

  private Component oFocus            = null;
  private Component oFocusC           = null;

  private List lstDatos               = new ListaDatos(this);
  private List lstCargoAbono          = new List();

  

/****************************************************************************
 *                          Clases internas                                 *
 ****************************************************************************/

  class itemDatos {
    protected String m_cve = "";
    protected String m_desc = "";
    protected String m_valor = "";
    protected String m_renglon = "";
    protected int m_orden = 0;
    public  int m_captura = 0;

    protected void cargaDatos(String cve,String desc,String valor,String renglon,int orden){

      this.m_cve        = cve;
      this.m_desc       = desc;
      this.m_valor      = valor;
      this.m_renglon    = renglon;
      this.m_orden      = orden;
      this.m_captura    = 0;
    }
  }

  class itemCargoAbono{
    protected String m_cve    = "";
    protected String m_desc   = "";
    protected String m_choice = "";
    protected String m_monto  = "";
    protected int m_orden = 0;

    protected void cargaDatos (String cve, String desc, String choice, String monto, int orden){
      this.m_cve    = cve;
      this.m_desc   = desc;
      this.m_choice = choice;
      this.m_monto  = monto;
      this.m_orden  = orden;
    }
  }

  private boolean habilitarDecl(int decl){
    // Returns true as soon as any row in vDatos has a numeric m_renglon whose tax row has a
    // non-null cell in the requested column: decl 2 checks "Fecha de Declaración del Ejercicio",
    // decl 1 checks "No. De operación de recibido en el SAT". Any other decl value always returns
    // false.
    String res="";
    int ren=0;

    for(int i=0;i<vDatos.size();i++)
    {
      res = ((itemDatos)vDatos.elementAt(i)).m_renglon;
      // Rows marked "**" or left empty carry no tax row index and are skipped; any other
      // non-numeric text makes Integer.valueOf throw NumberFormatException.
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

  private boolean validaPeriodoElegible()
  {
    boolean bRet = false;

    // Row 10 is only valid for the first two years in chEje, index 0 or 1.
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
        // When the partial-payment figure does not check out, both partial fields are cleared
        // before the error is shown.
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
      // The PTU, declaration date and operation number are required only when the current tax row
      // has a non-null cell in that column. A value already stored from an earlier pass also
      // satisfies the check. The last two are skipped when chkDictamen is checked.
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
        // The accepted PTU is kept in lPTU, where -1 means none was entered yet. Non-digit text
        // other than commas throws here.
        this.lPTU = (Long.valueOf(this.sinComas(this.txtPTU.getText()))).longValue();
      }
    }

    if (bRet)
    {
      // sFecDecl is compared with == "", which matches only the same string instance it was set
      // to, not just any empty value.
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
        if( this.validaNoOper(true) )
          this.sNoOper = this.txtNoOper.getText().trim();
        else  
          bRet = false;
      }
    }

    // This repeats the partial-payment check for every payment type, not only types 1 and 2.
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
    this.txtRfc.setEnabled(bHabil);
    this.txtRfc2.setEnabled(bHabil);

    // Only persons of type "F" (Física) have name fields and only type "M" (Moral) has the company
    // name field. Any other value enables just the two RFC fields.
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
    TextField txt=null;

    // Fields are checked in screen order, and focus goes to the first empty one. When the two RFC
    // entries differ, focus goes to the name field instead of an RFC field.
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
    int iAno  = 0;
    int iMes  = 0;
    int iDia  = 0;

    Calendar cFecIng  = Calendar.getInstance();
    Calendar cFecServ = this.obtenFechaServer();
    // sFec must be "dd/MM/yyyy" with at least 10 characters; a shorter or non-numeric string
    // throws. Months are zero-based in Calendar, hence the minus one.
    iAno = Integer.valueOf(sFec.substring(6,10)).intValue();
    iMes = Integer.valueOf(sFec.substring(3,5)).intValue()-1;
    iDia = Integer.valueOf(sFec.substring(0,2)).intValue();
    // clear() drops the current time of day so only the date takes part in the comparison.
    // cFecServ is not cleared in mode 1, so equals() there will usually be false and a date equal
    // to the server date can fail the check.
    cFecIng.clear();
    cFecIng.set(iAno,iMes,iDia);
    // Mode 1 accepts dates on or before the server date. Mode 2 accepts dates before March 1 2002,
    // and any other mode accepts dates before January 1 2003.
    if( iValida == 1 )
    {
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
    Calendar cRet = Calendar.getInstance();

    // sFechaServer is expected as "d/M/yyyy" with two slashes. It starts as "", which is not null,
    // so an empty value reaches substring with index -1 and throws.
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
    int iPos = 0;

    if(iCual==1)
    {
      // Row 0 of the lookup tables is the header row. If sPost is not found, the loop ends at the
      // row length, so the returned index is out of range for any later array access.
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
    long lRet = 0;

    // Key "1" adds the amount typed in txtImpACargo to the matching entries, so the charge total
    // includes the main tax amount.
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
          // m_monto must hold digits only; a malformed entry shows an alert and makes the whole
          // total 0 instead of a partial sum.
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

    int iCA = ch.getItemCount();

    // Removing index 1 repeatedly keeps only the first item. Using i as the index would skip items
    // as the list shifts.
    for (int i=1;i<iCA;i++)
      ch.remove(1);
  }

  private void populaEjercicio()
  {
    int iAno = this.obtenFechaServer().get(Calendar.YEAR);
    this.chEje.removeAll();

    // Years run from 2002 through the server year inclusive, and the last one is selected by
    // default.
    for(int i=2002;i<=iAno;i++)
      this.chEje.add(""+i);

    this.anioVigenciaDeConcepto();
    this.chEje.select(this.chEje.countItems()-1);
  }

  private void anioVigenciaDeConcepto() {

    int iPos    = 0;
    int iVigRet = 0;
    String sVig = null;

    //  Vigencia del concepto
    iPos = traePosicion("Vigencia",1);
    sVig = this.aImpuestosG[this.iRengActual][iPos];

    // A "Vigencia" of "00" limits the concept to the first year, 2002, so every later year is
    // removed before the final select.
    if (sVig != null && sVig.equals("00")) {

      this.eliminaItem(this.chEje);  //Deja solo el primer año
    }
  }

  private boolean validaPeriodos()
  {
    boolean bRet = true;
    boolean bMismoMes = false;
    boolean bCtrl = true;
    String sFecIni  = "";
    String sFecFin  = "";
    int iPos = 0;

    // aCtrlPeriodo maps the selected chPer index to a row of aPeriodosG, and column 3 holds a
    // four-digit month pair "MMMM" (start month then end month). It must be filled before this
    // runs, since a null array throws here.
    String sPeriodo = this.aPeriodosG[this.aCtrlPeriodo[this.chPer.getSelectedIndex()]][3];
    String sMesIni  = sPeriodo.substring(0,2);
    String sMesFin  = sPeriodo.substring(2,4);
    int iEjeIni     = convierteAInt(this.chEje.getItem(this.chEje.getSelectedIndex()));
    // iEjeFin is the selected year minus one and is only used when the period wraps past December
    // (start month greater than end month), so the start falls in the previous year.
    int iEjeFin     = convierteAInt(this.chEje.getItem(this.chEje.getSelectedIndex()))-1;

    // A period of "0000", as in the single "Del Ejercicio" row, means no month range, so no date
    // check applies and the method returns true.
    if (convierteAInt(sPeriodo)!=0)
    {
      if (convierteAInt(sMesIni)<=convierteAInt(sMesFin))
      {
        if (convierteAInt(sMesIni) == convierteAInt(sMesFin))
          bMismoMes = true;

        // Dates are built as yyyyMMdd strings, for example year 2004 with months "01" and "03"
        // gives "20040101" and "20040301".
        sFecIni = iEjeIni+sMesIni+"01";
        sFecFin = iEjeIni+sMesFin+"01";
      }
      else
      {
        sFecIni = iEjeFin+sMesIni+"01";
        sFecFin = iEjeIni+sMesFin+"01";
        // bCtrl false marks a period that spans two years, so perValidacionUno compares the end
        // date instead of the start date against the lower bound.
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
    int i = 0;
    return i = (Integer.valueOf(s)).intValue();
  }

  private boolean perValidacionUno(String sFecIni,String sFecFin,boolean bCtrl,boolean bMismoMes) {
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
    // The lower bounds are fixed: single-month periods may not start before March 2002 (month
    // index 02) and multi-month periods may not start before January 2002 (month index 00).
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
      String sMes = "";
      // The message always shows the March month number, even for the January bound, because sFin
      // is built from cMes only.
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
    boolean bRet    = false;
    String sMesAct  = "";
    String sFin     = "";
    Calendar cHoy   = this.obtenFechaServer();
    int iCual       = 0;

    if(bCtrl)
    {
      if(bMismoMes)
      {
        // Within a single month the end date is compared against the server month. Otherwise the
        // start date is compared, so a range that begins by the current month passes even if it
        // ends later.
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
    int iRet    = 0;
    String sMes = "";
    String sFin = "";
    String sA   = ""+sFec.get(Calendar.YEAR);

    // The month is taken zero-based and padded to two digits, so March 2004 becomes 200402. Both
    // sides of each comparison go through this method, so the order stays consistent.
    sMes = ""+sFec.get(Calendar.MONTH);
    if(sMes.length() == 1)
      sMes = "0"+ sMes;
    iRet = (Integer.valueOf(sA+sMes)).intValue();
    return iRet;
  }

  private void estadoInicial(boolean bEstado)
  {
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
    // The RFC button is always in the opposite state to the rest of the form, so identification
    // and data entry are never enabled together.
    this.btRfc.setEnabled(!bEstado);
    this.oFocus = null;
    this.oFocusC = null;
  }
}
