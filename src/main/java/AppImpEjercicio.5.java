import java.applet.Applet;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.TextField;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Vector;

/**
 * Applet that captures the yearly tax payment data and checks each field as it is typed or left.
 */
public class AppImpEjercicio extends Applet {
  private static String sTipoPersona = "M"; // Para saber si es PFis o PMor.
  // M = Moral.
  // F = Fisica.
  private String sMensaje = "";
  private boolean bAlert = false;
  private String sNoOper = "-1";
  private String sFecDecl = "";
  private boolean bNoOper = false;
  private boolean bFecDecl = false;
  /**
   * Each row holds a code, a label, a short key and a four-digit month range "MMMM" (start month,
   * end month) that fechaPeriodo reads from index 3.
   */
  private String[][] aPeriodosG = { { "035", "Del Ejercicio", "DE", "0000" } };
  private Vector vDatos = new Vector(100, 10);
  /**
   * Maps the position selected in chPer to a row of aPeriodosG, so it must be filled before any
   * date check runs.
   */
  private int[] aCtrlPeriodo = null;
  private TextField txtRfc = new TextField();
  private TextField txtRazon = new TextField();
  private TextField txtPaterno = new TextField();
  private TextField txtMaterno = new TextField();
  private TextField txtNombre = new TextField();
  private TextField txtRfc2 = new TextField();
  private TextField txtFecha = new TextField();
  private TextField txtMon = new TextField();
  private TextField txtPTU = new TextField();
  private TextField txtFecDecl = new TextField();
  private TextField txtNoOper = new TextField();
  private Choice chImp = new Choice();
  private Choice chPer = new Choice();
  private Choice chEje = new Choice();
  private Checkbox chkDictamen = new Checkbox();
  private Component oFocus = null;
  private Component oFocusC = null;

  // =============================================================================================
  // Para crear arreglos de datos de datos para los diferentes usos.
  // =============================================================================================
  class itemDatos {
    protected String m_cve = "";
    protected String m_desc = "";
    protected String m_valor = "";
    protected String m_renglon = "";
    protected int m_orden = 0;
    public int m_captura = 0; // Para saber si se capturo.

    /**
     * Stores the arguments in order: desc goes to m_cve, dato to m_desc, renglon to m_valor, label
     * to m_renglon and captura to m_orden. m_captura always starts at 0.
     */
    protected void cargaDatos(String desc, String dato, String renglon, String label, int captura) {
      m_cve = desc;
      m_desc = dato;
      m_valor = renglon;
      m_renglon = label;
      m_orden = captura;
      m_captura = 0;
    }
  }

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

    // The confirmation is upper-cased before the comparison but txtRfc is not, so txtRfc must
    // already be in upper case to match.
    if (!txtRfc.getText().trim().equals(txtRfc2.getText().trim().toUpperCase())) {
      alert("Confirmación ", "La confirmación de su RFC no es válida.");
      return (false);
    } else
      txtRfc2.setText(txtRfc2.getText().trim().toUpperCase());
    return (true);
  }

  /**
   * An empty date is accepted. Otherwise the date must be dd/mm/aaaa, a real date, and must pass
   * the lower-limit, today and period checks in that order. Alerts are shown only when bSubs is
   * true.
   */
  private boolean validaRangoFecha(String sFecha, boolean bSubs) {
    String sAno = "";
    String sDia = "";
    String sMes = "";
    boolean bBand = true;

    // Set first so that focus goes back to the payment date after any alert raised below.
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
      if (!FechaValida(sAno, sMes, sDia)) {
        if (bSubs)
          alert("Validación ", sMensaje);
        bBand = false;
      } else {
        // Each later check runs only if every earlier one passed, so only the first failure is
        // reported.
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
    // For a silent check, the focus target is cleared so that no field grabs focus.
    if (!bSubs)
      oFocus = null;
    return (bBand);
  }

  /**
   * Returns true when the date falls on or after January 1 of the year in which the selected
   * period begins.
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
    // Calendar months are zero-based, so "03" becomes 2 (March).
    iMes = new Integer(iMes.intValue() - 1);
    iDia = Integer.valueOf(sFecha.substring(0, 2));
    // 3) Inicializar la fecha del dato ingresado.
    fechaObj1.clear();
    fechaObj1.set(iAno.intValue(), iMes.intValue(), iDia.intValue());
    // 4) Inicializar fecha del ejercicio (año anterior si el periodo cruza de año).
    fechaObj2.clear();
    // With "1201" the start month is later than the end month, so the period begins in the
    // previous year. For exercise 2005 the start date is 01/01/2004.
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
   * Turns the comma list in the "Exclusiones" column of a row into integers. For example, "3,15,7"
   * gives {3, 15, 7}. A null cell gives an empty array.
   */
  private Integer[] leeExclusion(int iRen) {
    String sLinea = "";
    int iIndice = 0; // Tamaño exacto del arreglo de exclusión.
    int iPos = -1;   // Posición en el arreglo con máximo de elementos.
    int iCol = 0;
    int i;

    iCol = traePosicion("Exclusiones", 1);
    sLinea = aImpuestosG[iRen][iCol];
    // A null cell returns an empty array, never null, so callers can loop over the result
    // directly.
    if (sLinea == null) {
      Integer aResultado[] = null;
      return (aResultado = new Integer[0]);
    }
    // Sized to the number of rows, which is taken as the most entries one list can hold.
    Integer aImpuestos[] = new Integer[aImpuestosG.length];
    String sEntrada = "";
    StringBuffer buffer = new StringBuffer("");

    // 1. Formar cada número de renglón.
    for (i = 0; i < sLinea.length(); i++) {
      sEntrada = sLinea.substring(i, i + 1);
      if (!sEntrada.equals(",")) {
        buffer.append(sEntrada);
        // The last number has no comma after it, so it is stored when the final character is
        // reached.
        if (i == sLinea.length() - 1) {
          iPos = iPos + 1;
          aImpuestos[iPos] = new Integer(buffer.toString());
          buffer = new StringBuffer("");
        }
      } else {
        // Two commas in a row, or a leading comma, make new Integer("") throw
        // NumberFormatException.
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
   * Returns the captured row whose exclusion list contains iRen, or -1 if no row does. The first
   * match in vDatos order wins.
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
   * Filters the keys for one field. keyPressed handles navigation, the Enter and Tab rules and
   * date auto-slashing. keyTyped applies the same character sets and lengths a second time.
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
      int iPos = 0;

      // While an alert is open, every key is swallowed.
      if (bAlert) {
        event.consume();
        return;
      }
      cReajusta = event.getKeyChar();

      // Shift+Insert and Ctrl+V are blocked, so text can only enter through the character filters
      // below.
      if (event.getKeyCode() == KeyEvent.VK_INSERT && event.isShiftDown()) {
        event.consume();
        return;
      }
      if (event.getKeyCode() == KeyEvent.VK_V && event.isControlDown()) {
        event.consume();
        return;
      }
      if (event.getKeyCode() == KeyEvent.VK_END || event.getKeyCode() == KeyEvent.VK_HOME
          || event.getKeyCode() == KeyEvent.VK_LEFT || event.getKeyCode() == KeyEvent.VK_RIGHT
          || event.getKeyCode() == KeyEvent.VK_DELETE || event.getKeyCode() == KeyEvent.VK_BACK_SPACE
          || event.getKeyCode() == KeyEvent.VK_SHIFT)
        return;
      // Enter moves to the next field, except in the two dates and the operation number, which
      // validate first further down.
      if (event.getKeyChar() == (char) KeyEvent.VK_ENTER)
        if (tf != txtFecha && tf != txtFecDecl && tf != txtNoOper) {
          event.consume();
          tf.transferFocus();
          return;
        }
      if (event.getKeyChar() == (char) KeyEvent.VK_BACK_SPACE)
        return;
      // Tab is handled by hand here so that an invalid value keeps the focus. The declaration date
      // and the operation number are checked together, because either one being wrong sends focus
      // back to the declaration date.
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
      if (event.getKeyChar() == '´' || event.getKeyChar() == '`' || event.getKeyChar() == '¨') {
        event.consume();
        return;
      }

      // txtRfc y txtRfc2.
      if (tf == txtRfc || tf == txtRfc2) {
        // The length test is made before the new character is added, so "<= 12" still lets a 13th
        // character in. The same holds for the other limits.
        String sAcepta1 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789Ñ&";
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
      iPos = tf.getCaretPosition();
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
        // Auto-slash: when the field holds 1 or 4 characters, the typed key is inserted together
        // with a "/". For example, "0" plus "1" gives "01/", and the caret moves to the end.
        if (tf.getText().length() <= 9) {
          if (BuscEspec(String.valueOf(cReajusta), "0123456789/")) {
            if (BuscEspec(String.valueOf(cReajusta), "0123456789/")) {
              if (tf.getText().length() == 1 || tf.getText().length() == 4) {
                event.consume();
                tf.setText(tf.getText().substring(0, iPos) + cReajusta + tf.getText().substring(iPos) + "/");
                iPos = tf.getText().length();
                tf.setCaretPosition(iPos);
              }
              return;
            }
          }
        }
        event.consume();
        return;
      }
      // Valores de los pagos (txtMonto)
      String sAcepta = "0123456789";
      // Amount fields take digits only, up to 14 characters.
      iLen = 13;
      if (tf.getText().length() <= iLen)
        if (BuscEspec(String.valueOf(cReajusta), sAcepta))
          return;
      event.consume();
    }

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
   * Asks for confirmation only when both the operation number and the declaration date are filled
   * and valid. If the user declines, both fields and their cached values are reset.
   */
  private boolean protesta() {
    String sLinea = "";

    if (txtNoOper.getText().trim().length() > 0 && validaNoOper(true)) {
      if (txtFecDecl.getText().trim().length() > 0 && validaFecDecl(true)) {
        // The opinion checkbox is cleared when the payment is tied to an earlier declaration.
        chkDictamen.setState(false);
        sLinea = new StringBuffer().append(
            "\nSe manifiesta bajo protesta de decir verdad,\nque el pago realizado corresponde a la información\npresentada ante el SAT con fecha : ")
            .append(txtFecDecl.getText()).append("\ny registrada con el número de operación : ")
            .append(txtNoOper.getText()).toString();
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
   * Before focus leaves a field through a mouse click, any pending operation number, declaration
   * date and payment date are validated. The click is consumed when one of them fails.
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
      if (event.isPopupTrigger()) {
        event.consume();
        return;
      }
    }

    @Override
    public void mousePressed(MouseEvent event) {
      oApplet.oFocusC = cObjeto;
      if (oApplet.oFocusC == oApplet.chkDictamen)
        if (!oApplet.bFecDecl && !oApplet.bNoOper) {
          event.consume();
          oApplet.chkDictamen.setState(true);
          return;
        }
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
      if (oApplet.oFocusC == oApplet.chkDictamen) {
        // For a person with tipo "F" that has both declaration fields active, clicks on the
        // checkbox are ignored.
        if (oApplet.bFecDecl && oApplet.bNoOper && sTipoPersona.equals("F")) {
          event.consume();
          return;
        }
      }
      String sFecha = oApplet.txtFecha.getText().trim();
      if (sFecha.length() <= 0)
        return;
      if (!oApplet.validaRangoFecha(sFecha, true))
        event.consume();
    }
  }
}
