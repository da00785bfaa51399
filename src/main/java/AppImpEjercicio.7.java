import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Label;
import java.awt.List;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.Vector;

public class AppImpEjercicio extends Applet
{
    //Variables Generales
    private static String  sTipoPersona   = "M";     //M es para Moral
    private int            iRengActual    = 0;     //Renglón con el Concepto actual
    private int            iMaxConceptos  = 0;     //Máxima cantidad de Contribuciones que soporta el PS.
    private int            iConceptoActual= 0;     //Cantidad de Contribuciones actuales Capturadas.

    private Vector         vConceptoPeriodo = new Vector(10,10);
    private Vector         vPTU          = new Vector( 5,1);
    private Vector         vFecDecl      = new Vector( 5,1);
    private Vector         vNoDecl      = new Vector( 5,1);
    private boolean        bAlert       = false;
    private long           lPTU          = -1;
    private String         sNoOper      = "-1";
    private String         sFecDecl     = "";


    private Vector         vDatos        = new Vector(100,10);
    private Vector         vCargoAbono   = new Vector(10,10);
    private int[]          aConceptoPersona = null;

    //TextFields

    private TextField     txtRfc             = new TextField();
    private TextField     txtRazon           = new TextField();
    private TextField     txtPaterno         = new TextField();
    private TextField     txtRfc2            = new TextField();
    private TextField     txtFecha           = new TextField();
    private TextField     txtCantidadAFavor  = new TextField();
    private TextField     txtMon             = new TextField();
    private TextField     txtNet             = new TextField();
    private TextField     txtImpACargo       = new TextField();
    private TextField     txtConParcialidad  = new TextField();
    private TextField     txtSinParcialidad  = new TextField();
    private TextField     txtPTU             = new TextField();
    private TextField     txtFecDecl         = new TextField();
    private TextField     txtNoOper          = new TextField();

    //Choices
    private Choice        chImp              = new Choice();
    private Choice        chPer              = new Choice();
    private Choice        chTipo             = new Choice();
    private Choice        chEje              = new Choice();
    private Checkbox      chkDictamen        = new Checkbox(); //dictamen

    //Labels
    private Label         lblCantidadAFavor   = new Label();
    private Label         lblMon              = new Label();
    private Label         lblNet              = new Label();
    private Label         lblImpACargo        = new Label();
    private Label         lblImporte          = new Label();
    private Label         lblSuprCargoAbono   = new Label();
    private Label         lblPTU              = new Label();
    private Label         lblFecDecl          = new Label();
    private Label         lblNoOper           = new Label();

    //Botones
    private Button        btAceptar          = new Button();
    private Button        btBorraTodo        = new Button();
    private Button        btBorraDatos       = new Button();

    private Component     oFocus           = null;

    private List          lstDatos         = new ListaDatos(this);
    private List          lstCargoAbono    = new List();

    /** Formato de los montos mostrados*/
    private DecimalFormat decimalFormat     = new DecimalFormat();


//==================================================================================
    class itemDatos
    {
       protected String   m_cve          = "";  //Clave de la Información
       protected String   m_desc         = "";  //Descripcion de la información
       protected String   m_valor        = "";  //Valor de la información
       protected String   m_renglon      = "";  //Renglon que controla el item
       protected int      m_orden        = 0;   //Orden del dato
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

    /**
     * A captured charge or credit for the current concept; the amount is kept without commas.
     */
    class itemCargoAbono
    {
       protected String   m_cve          = "";  //Clave de la Información
       protected String   m_desc         = "";  //Descripcion de la información
       protected String   m_choice       = "";  //"1" para Cargo, "2" para Abono
       protected String   m_monto        = "";  //Valor de la información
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
        public void actionPerformed(ActionEvent ae)
        {
            // The button label is the command; the branches below compare against the exact label
            // text.
            String str = ae.getActionCommand().trim();

            if(str.equals("Aceptar Concepto"))
            {
                // A pending alert blocks a second acceptance.
                if(bAlert) return;

                // iMaxConceptos caps the concepts per payment; the button is also disabled when
                // the cap is reached.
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
                        strConcepto += chPer.getItem(chPer.getSelectedIndex());
                        strConcepto += chEje.getItem(chEje.getSelectedIndex());

                        //Validando que no se repita el mismo concepto
                        for (int i = 0; i< vConceptoPeriodo.size(); i++)
                        {
                            if (((String)vConceptoPeriodo.elementAt(i)).equals(strConcepto))
                            {
                                // Setting nRep to 1 reuses the variable as a found flag; it is -1
                                // at this point because the exclusion check passed.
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

                        // The statement of truth is asked for only when the first declaration date
                        // or operation number is about to be recorded, that is, when no concept
                        // has stored one yet.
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

                        // The total is refreshed before the new rows are added.
                        lblImporte.setText(importeTotal());

                        //Agrega información del Concepto
                        String strIndicador = "";
                        int    iTemp;

                        lstDatos.add("" + chImp.getItem(chImp.getSelectedIndex()) + " ( " + chTipo.getItem(chTipo.getSelectedIndex()) + " )" );
                        lstDatos.add( "  Período: " + chPer.getItem(chPer.getSelectedIndex()) + " de " + chEje.getItem(chEje.getSelectedIndex()));

                        //Muestra al Usuario el descargo del Pago de Cada Concepto

                        item.cargaDatos(aImpuestosG[iRengActual][1], aImpuestosG[iRengActual][traePosicion("Nombre del Concepto", 1)], aImpuestosG[iRengActual][traePosicion("Nombre del Concepto", 1)] , iRengActual + "" , 0);
                        vDatos.addElement(item);

                        //Guarda el período
                        item = new itemDatos();
                        String strPeriodo = "Período: "+ chPer.getItem(chPer.getSelectedIndex());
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
                        item.cargaDatos( aImpuestosG[iRengActual][traePosicion("Tipo de Pago", 1)],
                                         "Tipo de Pago: " + chTipo.getItem(chTipo.getSelectedIndex()), chTipo.getSelectedIndex()+1 + "", "", 4);

                        vDatos.addElement(item);


                        //Si el usuario tiene pagos anteriores se despliega la Información

                        if(!txtFecha.getText().equals(""))
                        {
                            //Repite Fecha
                            lstDatos.add("  Fecha del monto pagado con anterioridad: " + txtFecha.getText());
                            item = new itemDatos();
                            String str2 = txtFecha.getText().trim();
                            item.cargaDatos( aImpuestosG[iRengActual][traePosicion("Fecha del pago realizado con anterioridad" , 1)],
                                             "Fecha del monto pagado con anterioridad:" + txtFecha.getText(),
                                             str2.substring(6, 10) + str2.substring(3, 5) + str2.substring(0, 2), "", 5);
                            vDatos.addElement(item);
                            //Termina Fecha

                        }

                        // iTemp is the width that every label is padded to, so the amounts line up
                        // in the list.
                        iTemp = calculaLargo() + 1;

                        //Informa al Usuario el Monto a Cargo Capturado

                        if(!txtImpACargo.getText().trim().equals(""))
                        {
                            strIndicador = lblImpACargo.getText();

                            for(int h = strIndicador.length(); h < iTemp; h++) strIndicador = strIndicador + " ";

                            lstDatos.add("  " + strIndicador + "         " + txtImpACargo.getText());

                            item = new itemDatos();
                            item.cargaDatos(aCargosG[iRengActual][2],lblImpACargo.getText() + txtImpACargo.getText(), sinComas(txtImpACargo.getText()), "", 7);
                            vDatos.addElement(item);

                        }


                        strIndicador   = "";

                        boolean bCargos = false, bAbonos = false;
                        // y = 1 lists charges and y = 2 lists credits, matching m_choice "1" and
                        // "2".
                        for(int y = 1; y <= 2; y++)
                        {
                            String strChoice = new Integer(y).toString().trim();

                            String strTotal    = "";
                            for(int z = 0; z < vCargoAbono.size(); z++)
                            {
                                itemCargoAbono itemCA = (itemCargoAbono)vCargoAbono.elementAt(z);
                                if(itemCA.m_choice.equals(strChoice))
                                {
                                    strTotal = "";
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
                                        // Credits are stored and shown in parentheses to mark them
                                        // as subtractions.
                                        item.cargaDatos(itemCA.m_cve, itemCA.m_desc + ":(" + strTotal + ")" , "(" + itemCA.m_monto + ")", "", itemCA.m_orden);
                                    }
                                    vDatos.addElement(item);
                                }


                                // The charges subtotal is written after the last element of the
                                // vector, whatever its type; with an empty vector this never runs
                                // and the bCargos block below adds it instead.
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

                        // This keeps the subtotal rows 11 and 22 present even when no charges or
                        // credits were captured.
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


                        // chTipo index 1 writes a zero prior payment for an empty or "0" field,
                        // and index 2 writes it only for "0"; any other non-zero value is written
                        // as typed below.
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


                        lstDatos.add("");
                        item = new itemDatos();
                        // This is an empty spacer item with order -1; it keeps vDatos aligned with
                        // the blank line added to lstDatos just above.
                        item.cargaDatos("", "", "", "", -1);
                        vDatos.addElement(item);

                        strIndicador = lblNet.getText();
                        for(int h = strIndicador.length(); h < iTemp; h++) strIndicador = strIndicador + " ";

                        lstDatos.add("  " + strIndicador + "         " + decimalFormat.format(cantidadAPagar()));

                        item = new itemDatos();
                        item.cargaDatos(aImpuestosG[iRengActual][traePosicion("Cantidad a Pagar", 1)],
                                         "Cantidad Pagada:" + decimalFormat.format(cantidadAPagar()), cantidadAPagar() + "", "", 27);
                        vDatos.addElement(item);

                        // A catalog column that is not null means this concept reports PTU. The
                        // concept's row is recorded so the value can be released when it is
                        // deleted, and the field is locked so that every concept shares one PTU.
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

                        // The declaration date is reported only without dictamen and is then
                        // locked together with the dictamen box, so later concepts reuse the same
                        // date.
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

                         // With dictamen checked, the box is still locked once a concept that uses
                         // a declaration field is accepted.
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
                        // This closing row holds "**" as its marker, the concept key as m_desc and
                        // the net amount as m_valor, which is what "Borrar Concepto" reads back.
                        item.cargaDatos("", strConcepto,        txtNet.getText(), "**", 1000);
                        vDatos.addElement(item);

                        iConceptoActual++;

                        if(iConceptoActual == iMaxConceptos) btAceptar.setEnabled(false);

                        // Charges and credits belong to one concept only and are cleared before
                        // the next one is captured.
                        lstCargoAbono.removeAll();
                        vCargoAbono.removeAllElements();

                        limpiaCampos(false);
                        habilitaTipo(0);

                        chTipo.select(0);

                        mCarga_chCar();
                        mCarga_chApp();

                        chImp.requestFocus();
                        // Once any concept is accepted, the taxpayer header is locked.
                        habilitaCabecera(false);

                    }
                }
            }
            else if(str.equals("Borrar Todo"))
            {
                if(confirm("Confirmación.", "Se borrarán todos los conceptos y datos de\nidentificación capturados. ¿Desea continuar?", 2))
                {
                    // This branch resets the counters and captured declaration values to their
                    // initial sentinels.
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
                // The counter drops and Aceptar is re-enabled before the checks below, so a return
                // on a detail or closing row still changes iConceptoActual.
                --iConceptoActual;
                btAceptar.setEnabled(true);

                int nSel = lstDatos.getSelectedIndex();
                int nTot = vDatos.size();
                int i;

                String strIndicador = "";

                btBorraDatos.setEnabled(false);

                itemDatos item = (itemDatos)vDatos.elementAt(nSel);

                strIndicador = item.m_renglon;

                // Only the first row of a concept carries its row number in m_renglon; detail rows
                // hold "" and the closing row holds "**", so selecting either of those removes
                // nothing.
                if(strIndicador != null && (strIndicador.equals("**") || strIndicador.equals("")))return;
                else if(strIndicador == null) return;

                // nTemp is the row of the concept's catalog entry, the same value stored in vPTU,
                // vFecDecl and vNoDecl when the concept was accepted.
                int   nTemp        = Integer.valueOf(strIndicador).intValue();

                strIndicador       = "";
                String strConcepto = "";
                String strMonto    = "";
                int nPos = nSel;

                //Elimina los datos del concepto hasta su renglón de cierre
                for(i=nSel; i<nTot; i++,nPos++)
                {
                    // Every pass reads and removes index nSel, not i: each removal shifts the next
                    // row of the same concept into nSel, so rows are consumed from the selected
                    // start until the row marked "**" closes the concept.
                    String strRenglon = ((itemDatos)vDatos.elementAt(nSel)).m_renglon;

                    if(strRenglon != null && strRenglon.equals("**"))
                    {
                        strConcepto = ((itemDatos)vDatos.elementAt(nSel)).m_desc;
                        strMonto    = ((itemDatos)vDatos.elementAt(nSel)).m_valor;
                        vDatos.removeElementAt(nSel);
                        // The closing row counts as removed as well, so nPos advances once more
                        // before leaving; nPos - nSel then equals the number of rows taken out of
                        // vDatos.
                        i++;
                        nPos++;
                        break;
                    }
                    else
                    {
                       vDatos.removeElementAt(nSel);
                    }
                }

                for( i = 0; i < vPTU.size(); i++)
                {
                    // Removing at i shifts the next element into i, and the loop then moves past
                    // it, so two equal entries in a row leave the second one in place.
                    if(((Integer)vPTU.elementAt(i)).intValue() == nTemp)  vPTU.removeElementAt(i);
                }

                // Once no remaining concept carries PTU, the captured amount goes back to the -1
                // sentinel and the field can be captured again.
                if(vPTU.isEmpty())
                {
                    lPTU = -1;
                    txtPTU.setText("");
                    habilitaPTU();
                }

                for( i = 0; i < vFecDecl.size(); i++)
                {
                    if(((Integer)vFecDecl.elementAt(i)).intValue() == nTemp)  vFecDecl.removeElementAt(i);
                }

                // The declaration date and the dictamen box are released only when no remaining
                // concept uses the date.
                if(vFecDecl.isEmpty())
                {
                    sFecDecl = "";
                    txtFecDecl.setText("");
                    if(!habilitarDecl(2))
                    {
                        chkDictamen.setEnabled(true);
                        habilitaDecl();
                    }
                }

                for( i = 0; i < vNoDecl.size(); i++)
                {
                    if(((Integer)vNoDecl.elementAt(i)).intValue() == nTemp)  vNoDecl.removeElementAt(i);
                }

                // The operation number returns to "-1" only when no remaining concept uses it.
                if(vNoDecl.isEmpty())
                {
                    sNoOper = "-1";
                    txtNoOper.setText("");
                    if(!habilitarDecl(1))
                    {
                        chkDictamen.setEnabled(true);
                        habilitaDecl();
                    }
                }



                // strConcepto comes from the m_desc of the closing row, which holds the
                // concept+period+exercise key stored in vConceptoPeriodo on acceptance, so this
                // frees that combination to be captured again.
                for( i = 0; i < vConceptoPeriodo.size(); i++)
                {
                    if(((String)vConceptoPeriodo.elementAt(i)).equals(strConcepto))
                    {
                        vConceptoPeriodo.removeElementAt(i);
                        break;
                    }
                }

                // The same count is used to remove display rows from lstDatos at nSel, which only
                // works while lstDatos and vDatos hold one row per item in the same order.
                nTot = nPos - nSel;

                for(i=1; i<=nTot; i++)
                {
                    lstDatos.remove(nSel);
                }

                // strMonto is the txtNet text saved in the closing row's m_valor, and it is taken
                // back out of the displayed total.
                lblImporte.setText(actualizaImporteTotal(strMonto));

                chImp.requestFocus();

            }
            else if(str.equals("Continuar"))
            {
                lblSuprCargoAbono.setVisible(false);

                // Both validations must pass before the header is locked and the concept catalogs
                // are loaded.
                if(!Validacion()) return;
                if(!Validacion2()) return;

                estadoInicial(true);

                habilitaTipoPersona();

                // Periods are loaded before the concept choices, which are loaded in two steps.
                populatePeriodo();
                mCarga_chImpBase();
                mCarga_chImp();

                btBorraTodo.setEnabled(true);
                txtRfc.setEnabled(false);
                txtRfc2.setEnabled(false);


                // The dictamen box is shown only when sTipoPersona is not "F".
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

}
