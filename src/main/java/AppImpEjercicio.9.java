import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.StringTokenizer;
import java.util.Vector;

public class AppImpEjercicio extends Applet {
 ///////////////////////////////////////////////////////////////////////////////
 private boolean bAlert = false;
    private TextField   txtCantidadAFavor           = new TextField();
    private TextField   txtMon                      = new TextField();
    private TextField   txtNet                      = new TextField();
    private TextField   txtImpACargo                = new TextField();
    private TextField   txtConParcialidad           = new TextField();
    private TextField   txtSinParcialidad           = new TextField();
    private TextField   txtFecDecl                  = new TextField();
    private Choice      chPer                       = new Choice();
    private Choice      chTipo                      = new Choice();
    private Label       lblCantidadAFavor           = new Label();
    private Label       lblMon                      = new Label();
    private Label       lblNet                      = new Label();
    private Label       lblImpACargo                = new Label();
    private Vector      vCargoAbono                 = new Vector(10,10);
    private Component   oFocus                      = null;
    private Component   oFocusC                     = null;
    private DecimalFormat decimalFormat = new DecimalFormat();

    class itemCargoAbono
    {
      protected String   m_cve        = "";
      protected String   m_desc       = "";
      protected String   m_choice     = "";
      protected String  m_monto      = "";
      protected int      m_orden      = 0;

      protected void cargaDatos (String cve,
                                 String desc,
                                 String rch,
                                 String monto,
                                 int    nOrd)
      {
        m_cve             = cve;
        m_desc            = desc;
        m_choice          = rch;
        m_monto           = monto;
        m_orden           = nOrd;
      }
    }
///////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////
    private int calculaLargo()
    {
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

      // The amount label is measured when type 1 has an empty or zero amount, type 2 has "0", or
      // the amount is non-zero.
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
     * The modal dialog blocks in setVisible until a button closes it; the applet is disabled
     * meanwhile and re-enabled afterwards.
     */
    private void alert(String sHeading,String sText) {

      // bAlert stops a second dialog from opening while one is already showing; the new message is
      // dropped.
      if(bAlert) {
       return;
      }
      bAlert  = true;

      setEnabled(false);
      Component c;
      // Walks up the containers to the first Frame so the dialog has a window owner; the loop body
      // is empty on purpose.
      for (c = getParent(); c != null && !(c instanceof Frame);
         c = c.getParent());
      Alert dlg = new Alert(this, (Frame)c, sHeading,sText, "Aceptar");
      dlg.setVisible(true);
      setEnabled(true);

      bAlert     = false;

      // Focus moves to the field stored in oFocus once the dialog closes, and the request is
      // consumed.
      if (oFocus != null) {
       oFocus.requestFocus();
       oFocus = null;
      }
    }
///////////////////////////////////////////////////////////////////////////////
    private boolean confirm(String sHeading,
                            String sText,
                            int    nOpcion) {
      boolean result;
      int     nOpc = 0;

      // While another dialog is open no question is asked; option 1 answers as if accepted, any
      // other option as cancelled.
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

      // For option 1, without a stored target focus goes to the period choice on accept and back
      // to the declaration date on cancel.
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
   long     cantidadA     = 0L;
   long     cantidadB     = 0L;
   long     cantidadC     = 0L;
   String   cantidadCTmp  = "0";
   // The leading "0" lets an empty field parse as 0 and leaves a number unchanged, e.g. "1,500"
   // becomes "01500", read as 1500.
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

   // The formatted value is stripped of grouping commas again so Long.valueOf in the caller can
   // read it.
   return sinComas(cantidadCTmp);
 }
///////////////////////////////////////////////////////////////////////////////
 private void actualizaParcialidad(TextField txtCampo){
       long    nImp=0L;
       long    parcial;
       long    nPagoTotal=0;
       String  temp="";

      // Prefixing "" keeps the check from failing on a null field text.
      if(!(""+txtCampo.getText()).trim().equals("")){

           if(calculaConParcialidad())
           {
               temp = calculaSinParcialidad();

               if(Long.valueOf(temp.trim()).longValue() > 0)
               {
                 nImp=Long.valueOf(temp.trim()).longValue();;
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
  static class ListaDatos extends List
  {
  Dimension     ds;
  AppImpEjercicio owner;

  ListaDatos(AppImpEjercicio papa){
   super();
   owner        = papa;
   ds           = new Dimension(330,10);
  }

  /**
   * Both the current and the older AWT size method return the same fixed 330 by 10 so layouts
   * using either agree.
   */
  public Dimension getPreferredSize(){
   return ds;
  }
  public Dimension preferredSize(){
   return ds;
  }
 }
///////////////////////////////////////////////////////////////////////////////
 static class Alert extends Dialog implements ActionListener
 {
  Button                button1,button2;
  boolean               result;
  AppImpEjercicio        owner;

  public Alert(AppImpEjercicio papa,
               Frame father,
               String sHeading,
               String sText,
               String sButton1) {
      super(father,sHeading, true);

      owner    = papa;
      button1  = button2 = null;
      // Defaults to true; any event whose source is not button1 sets it to false.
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
      // Centres the dialog after pack has sized it, e.g. a 300 wide dialog on a 1024 wide screen
      // sits at x = 362.
      int xpos  = (tk.getScreenSize().width - this.getSize().width)/2;
      int ypos  = (tk.getScreenSize().height - this.getSize().height)/2;
      this.setLocation(xpos, ypos);
   }

   public void actionPerformed(ActionEvent e) {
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
                  * Both figures fall in 0..9999 only for codes whose control sum is non-negative;
                  * the code and its hex cipher must agree after the same reduction.
                  */
                 public boolean ValidaCodigo(String l_cCodigo, String l_cCifraCodificada)
                 {
                         long l_lCifraCodigo, l_lCifraCodificada;
                         l_lCifraCodigo = CalculaCifraVerificadora(l_cCodigo);
                         l_lCifraCodificada = DesencriptaCifraVerificadora(l_cCifraCodificada);
                         return (l_lCifraCodigo == l_lCifraCodificada);
                 }

                 /**
                  * The cipher is read as hexadecimal, so any non-hex character throws
                  * NumberFormatException out of ValidaCodigo; the two mod steps keep the result in
                  * 0..9999.
                  */
                 private long DesencriptaCifraVerificadora(String l_cCifraCodificada)
                 {
                         BigInteger l_Big1 = new BigInteger(l_cCifraCodificada,16);
                         BigInteger l_Big2 = new BigInteger("327337");
                         BigInteger l_Big3 = new BigInteger("524287");
                         BigInteger l_Big4 = new BigInteger("10000");
                         return l_Big1.multiply(l_Big2).mod(l_Big3).mod(l_Big4).longValue();
                 }

                 /**
                  * Bytes come from the platform default charset, so codes with non-ASCII
                  * characters can yield different sums on different machines.
                  */
                 private long CalculaCifraVerificadora(String l_cCodigo)
                 {
                         int i, l_nVeces;
                         // The array is rotated in place by Rotacion, so each round works on bytes
                         // altered by the round before; the code must have at least two bytes or
                         // Rotacion indexes past the end.
                         byte[] b = l_cCodigo.getBytes();
                         long l_nSuma = 0;
                         for (i = 0; i < b.length; i++)
                                 l_nSuma += (long)b[i];
                         // Java bytes are signed, so a negative sum gives a remainder of -1 or -2,
                         // which falls through to 7 rounds just like a remainder of 2.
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
                                 // For an odd length the middle byte goes to the second loop,
                                 // paired with b[i - m].
                                 int m = b.length/2;
                                 for (i = 0; i < m; i++)
                                         l_nControl += (long)(b[i] + 3*b[i + m]);
                                 for (; i < b.length; i++)
                                         l_nControl += (long)(b[i] + 5*b[i - m]);
                                 Rotacion(b);
                         }
                         // With negative bytes the total can be negative, and % then keeps the
                         // sign, giving a value in -9999..9999.
                         return l_nControl%10000;
                 }

                 /**
                  * Replaces each byte with the XOR of its neighbours, using the saved first byte
                  * for the last position; needs b.length >= 2.
                  */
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
     * Returns false for a null or empty array, so no character is accepted then.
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
     * Every occurrence of the character is removed, e.g. "1,234,567" with ',' gives "1234567"; an
     * input made only of that character gives "".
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
}
