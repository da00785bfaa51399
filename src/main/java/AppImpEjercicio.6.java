import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Label;
import java.awt.List;
import java.awt.TextField;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.text.DecimalFormat;
import java.util.Vector;

public class AppImpEjercicio extends Applet {
	//variables a nivel clase
	private static String sTipoPersona="M"; 
	private int iRengActual=0, iRengActualBase=0;	
	private boolean bAlert=false;
	private String sNoOper="-1", sFecDecl="";
	private boolean bNoOper=false, bFecDecl=false;	
	private Vector vDatos= new Vector(100,10);
	private Vector vCargoAbono= new Vector(10,10);
	private int[] aConceptoPersona=null;
	
	private TextField txtRfc=new TextField(),txtFecha=new TextField(),		
			txtCarg=new TextField(),txtApp=new TextField(),txtCantidadAFavor=new TextField(),
			txtMon=new TextField(),txtNet=new TextField(),txtImpACargo=new TextField(),
			txtConParcialidad=new TextField(), txtSinParcialidad=new TextField(),
			txtPTU=new TextField(),txtFecDecl=new TextField(),txtNoOper=new TextField();
	private Choice chImp=new Choice(), chImpBase=new Choice(), chTipo=new Choice(),
			chCar=new Choice(),chApp=new Choice();	
	private Checkbox chkDictamen=new Checkbox();
	private Label lblSuprCargoAbono=new Label();
	private Button btBorraDatos=new Button();
	private Component oFocus=null;
	
	private List lstDatos=new ListaDatos (this);
	private List lstCargoAbono=new List(); 
	
	private DecimalFormat decimalFormat = new DecimalFormat();
	//clases	
	
	static class cFocusChoice extends FocusAdapter{
		private final AppImpEjercicio ejercicio;
		cFocusChoice(AppImpEjercicio adaptee){
			this.ejercicio = adaptee;
			
		}

		public void focusGained(FocusEvent e) {
			if (ejercicio.bAlert ) return;				
		
		}

		public void focusLost(FocusEvent e) {
		}

				
	}

	static class cFocusRFC extends FocusAdapter{
		TextField tf;
		private final AppImpEjercicio ejercicio;
		cFocusRFC(AppImpEjercicio adaptee, TextField tf){
			this.ejercicio = adaptee;	
			this.tf=tf;
		}

		
		public void focusLost(FocusEvent e) {						
			tf.setText(tf.getText().trim().toUpperCase());							
			
		}

		public void focusGained(FocusEvent e) {
			if (ejercicio.bAlert ) return;
		}//end Gained		
	}
	
	class cMovimiento implements FocusListener{
		TextField tf;
				
		cMovimiento(TextField tf){			
			this.tf=tf;					
		}

		public void focusLost(FocusEvent e) {					
			
			//carga a los chioces de cargo y abono
			if (tf==txtApp || tf==txtCarg){
				// The "0" prefix makes an empty field parse as 0 instead of failing; any non-digit
				// text, such as a comma, still throws NumberFormatException.
				long lnApp=new Long("0"+tf.getText());
				if (lnApp>0){					
					// iAux tags the entry's origin: 1 for a charge (txtCarg/chCar) and 2 for an
					// application (txtApp/chApp). The Delete key handler reads this tag back to
					// decide which choice gets the description again.
					int iOrden=0,iPosPadre=0,iAux=0;
					itemCargoAbono riCargoAbono=new itemCargoAbono();	
					int iPos=0,iPosChoice=0;
					if (tf==txtApp){
						iAux=2;
						iPosChoice=chApp.getSelectedIndex();
						String sDesc=chApp.getItem(iPosChoice);
						// The column position is looked up by description, so iOrden follows the
						// column, not the choice index. For example, position 7 gives order 18,
						// and positions not listed keep order 0.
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
						// Only charge columns 3 to 5 get an order (8, 9 and 10); any other
						// position keeps 0.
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
					// The entry is added to the list before its choice item is removed, and
					// iPosChoice was read before the removal. Reversing this order would point the
					// index at the wrong item.
					mCargalstCargoAbono(riCargoAbono);
					mBorraChoiceCargoAbono(iPosChoice,iAux);
					
					txtNet.setText(pagoNeto());
				}// fin con valor					
				else{						
					tf.setText("");
				}//else VALOR				
			}//end if para los campos txtCargo, txtApp
			
		
			// Installments are recalculated when the installment field itself changes, when the
			// amount changes with a type other than the first and installments present, or
			// whenever both the tax-due and installment fields have text.
			if ((tf== txtConParcialidad) || ((tf== txtMon) && chTipo.getSelectedIndex() > 0 && txtConParcialidad.getText().trim().length() > 0) || (txtImpACargo.getText().trim().length() > 0 && txtConParcialidad.getText().trim().length() > 0)) {
				actualizaParcialidad(tf);
			}

			if (tf==txtPTU){
				if (tf.getText().length() > 0) {
					// An all-zero PTU value is normalized to "0" and returns early, so the
					// thousands formatting below is skipped for it.
					if (Long.valueOf(sinComas(tf.getText())).longValue()==0){
						tf.setText("0");
						return;
					}
				}
			}

			
			// Clearing either field resets its cached value: sNoOper goes back to "-1" and
			// sFecDecl to empty.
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

			// Date and operation-number fields are text; every other field is a whole amount shown
			// with grouping, so 1234567 displays as 1,234,567 in the default locale.
			if (tf!= txtNoOper && tf!= txtFecDecl && tf!=txtFecha){					
				long lnNum=0;					
				String sMonto;
				lnNum=Long.valueOf(("0"+tf.getText()).trim()).longValue();					
				if (lnNum > 0){				
					sMonto=decimalFormat.format(lnNum);
				}else{
					// A single-character entry of 0 in txtMon keeps "0"; any other zero or empty
					// amount becomes blank.
					sMonto=((tf==txtMon && tf.getText().length()==1)?"0":"");
				}					
				tf.setText(sMonto);				
				
				if (txtConParcialidad.getText().length()==0)
					txtNet.setText(pagoNeto());			
			}
		}//end focusLost

		public void focusGained(FocusEvent e) {
			if (bAlert ) return;
			// Grouping separators are stripped on entry so the user edits raw digits, and
			// focusLost can parse them again.
			tf.setText(sinComas(tf.getText()));
			tf.setCaretPosition(tf.getText().length());
		}

	}//end Implementador.
	
	/**
	 * bAlerta chooses between showing a message and a silent check. oFocus marks the field to
	 * return to and is cleared when no alert is shown. Any edit here unchecks chkDictamen, even
	 * when the date is empty.
	 */
	private boolean validaFecDecl(boolean bAlerta){

		oFocus = txtFecDecl;
		String sAux = "",sMM = "", sDD = "";
		String sFecha=txtFecDecl.getText().trim();
		boolean bValido=true;
		chkDictamen.setState(false);
		
		if (sFecha.length()<=0) 
			return(true);

		// Only dd/mm/aaaa is accepted: exactly 10 characters with slashes at offsets 2 and 5. For
		// "15/03/2004", FechaValida receives "2004", "03" and "15".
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
							// The date must pass both fechaCorriente checks: mode 3 rejects it
							// (the message gives the earliest allowed date) and mode 1 must accept
							// it (no later than today).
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
	 * An empty operation number is accepted. Otherwise a valid 10-character declaration date is
	 * required, and the number is cleared whenever the date check fails.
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
				String sAux = txtFecDecl.getText().trim();
				String sAux2=txtRfc.getText().trim();
				Verificador digito =  new Verificador();
				// The code is checked against the RFC followed by the date as yyyymmdd. For RFC
				// "ABC" and date "15/03/2004", the key is "ABC20040315".
				if (digito.ValidaCodigo(sAux2+sAux.substring(6,10)+sAux.substring(3,5)+sAux.substring(0,2), txtNoOper.getText().trim().toUpperCase())){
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
	 * iCheck chooses the reaction: 1 is a concept change, 2 a type change, 3 a base tax change, 4
	 * the opinion checkbox and 5 an installment recalculation.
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
				int iTemp = validaExclusion(aConceptoPersona[chImp.getSelectedIndex()]);				
				if (iTemp!=-1){
					oFocus = chImp;
					alert("Validación de Concepto.", "Este concepto es excluido por: \n "+aImpuestosG[iTemp][traePosicion("Nombre del Concepto",1)]);
				}
				// Changing the concept drops every charge and application already captured,
				// because they belong to the previous row.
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
				// The row number is the first column of the tax-type table plus one.
				iRengActualBase = Integer.valueOf(aTipoImpG[chImpBase.getSelectedIndex()][0]).intValue() + 1;				
				mCarga_chImp();
			}else if (iCheck==4){
				if(chkDictamen.getState()){				
					// The opinion cannot be checked for a person of type "F" once both the
					// declaration date and operation number are flagged.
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
					// Unchecking re-enables the declaration fields only if the current row defines
					// both columns; otherwise the checkbox is forced back on.
					if (aImpuestosG[iRengActual][traePosicion("Fecha de Declaración del Ejercicio",1)]!=null
							 && aImpuestosG[iRengActual][traePosicion("No. De operación de recibido en el SAT",1)]!=null){								
						habilitaDecl();						
					}else{
						chkDictamen.setState(true);
					}					
				}				
			}else if (iCheck==5){		
				habilitaParcialidades(new Long("0"+sinComas(txtImpACargo.getText())).longValue());
			}//end if iCheck 5
		}//end itemStateCahnged
	}//end cManejaChecks	


	class cGral_Suma implements TextListener{
		TextField tf;

		cGral_Suma(TextField tf){
			super();
			this.tf=tf;
		}

		public void textValueChanged(TextEvent evt) {					
			// Every text change recomputes the amount in favor. Installments are cleared when the
			// net payment no longer exceeds the installment amount.
			txtCantidadAFavor.setText(""+decimalFormat.format(pagoDeLoIndebido()));		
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
	
	private void deshabNormal (boolean bHab, Color oColor){
			
		txtMon.setEnabled(bHab);	
		txtMon.setBackground(oColor);
		// A whitespace-only field is set to empty so later "0"+text parsing sees no spaces.
		if (txtMon.getText().trim().length()<=0) txtMon.setText("");
		
		txtFecha.setBackground(oColor);
		if (txtFecha.getText().trim().length()<=0) txtFecha.setText("");
		txtFecha.setEnabled(bHab);

		txtConParcialidad.setText("");
		txtSinParcialidad.setText("");	
	}	

	/**
	 * m_choice holds the origin tag ("1" charge, "2" application) and m_orden the sort order
	 * chosen in cMovimiento.
	 */
	class itemCargoAbono{
		protected String m_cve = "";
		protected String m_desc = "";
		protected String m_choice = "";	
	   protected String m_monto = "";	
		protected int m_orden = 0;			
		protected void cargaDatos( String cve, String desc, String choice, String monto, int orden){
			 m_cve = cve;
			 m_desc = desc;
			 m_choice = choice;
			 m_monto = monto;	
			 m_orden = orden;			
		}
	}//end itemCargoAbono
	

	class itemDatos{			
			protected String m_cve = "";
			protected String m_desc = "";
			protected String m_valor = "";
			protected String m_renglon = "";
			protected int m_orden = 0;
			public int m_captura = 0;
			
			protected void cargaDatos( String cve, String desc, String valor, String renglon, int orden){
				 m_cve = cve;
				 m_desc = desc;
				 m_valor = valor;
				 m_renglon = renglon;
				 m_orden = orden;
				 m_captura = 0;
			}//end cargaDatos 		
	}// end itemDatos
	
	class cItemListenerDatos implements ItemListener {			
		public void itemStateChanged(ItemEvent e) {
			String sValor="", sDesc="";
			
			int iPosLista=lstDatos.getSelectedIndex();			
			// The list row index is used directly on vDatos, so the list and the vector must stay
			// in the same order.
			sValor=((itemDatos)vDatos.elementAt(iPosLista)).m_renglon;

			// Rows with no line, empty or "**", cannot be deleted.
			if (sValor==null||sValor.equals("**")||sValor.equals("")){
				btBorraDatos.setEnabled(false);
			}else{
				btBorraDatos.setEnabled(true);
			}//end if
			

		}//end itemStateChanged
	}// end cITemlisten

		
	class cFocusCargoAbono implements FocusListener{
		
		public void focusGained(FocusEvent e) {
			if (bAlert ) return;
			// The delete hint shows only while the list has entries.
			if (lstCargoAbono.getItemCount()>0)lblSuprCargoAbono.setVisible(true);							
		}

		public void focusLost(FocusEvent e) {
			// Selections are cleared on leaving focus, so a later Delete with no selection does
			// nothing.
			for (int k=0; k<=(lstCargoAbono.getItemCount()-1);k++){			
				lstCargoAbono.deselect(k);
			}
			lblSuprCargoAbono.setVisible(false);
			txtCantidadAFavor.setText(""+decimalFormat.format(pagoDeLoIndebido()));	
		}
	}

	
static class cKeyListenerCargoAbono extends KeyAdapter{
		private final AppImpEjercicio ejercicio;
		cKeyListenerCargoAbono(AppImpEjercicio adaptee) {
			this.ejercicio = adaptee;
		}
		
		public void keyReleased(KeyEvent e) {
			if (e.getKeyCode()==KeyEvent.VK_DELETE){
					String sAux="",sTemp="";
					int iPosAux=0,iReg=0;

					iReg=ejercicio.lstCargoAbono.getSelectedIndex();
					if (iReg < 0){
						return;
					}				
					// vCargoAbono and lstCargoAbono are parallel; the same index addresses both,
					// and both are removed together below.
					sAux = ((itemCargoAbono)ejercicio.vCargoAbono.elementAt(iReg)).m_choice;
					sTemp = ((itemCargoAbono)ejercicio.vCargoAbono.elementAt(iReg)).m_desc;
					
					if (sAux.equals("1")){
							ejercicio.chCar.setEnabled(true);
							ejercicio.txtCarg.setEnabled(true);
							ejercicio.txtCarg.setBackground(Color.white);
							// The description goes back into its original choice so it can be
							// captured again. The choice and field are re-enabled in case they
							// were disabled when their items ran out.
							ejercicio.chCar.add(sTemp);
							ejercicio.chCar.select(sTemp);
							ejercicio.txtCarg.requestFocus();					
					}else{
							ejercicio.chApp.setEnabled(true);
							ejercicio.txtApp.setEnabled(true);
							ejercicio.txtApp.setBackground(Color.white);
							ejercicio.chApp.add(sTemp);
							ejercicio.chApp.select(sTemp);
							ejercicio.txtApp.requestFocus();
					}				
					ejercicio.vCargoAbono.removeElementAt(iReg);
					ejercicio.lstCargoAbono.remove(iReg);
					ejercicio.txtNet.setText(ejercicio.pagoNeto());
					// Installments are recalculated only while that field is enabled.
					if (ejercicio.txtConParcialidad.isEnabled()){
						ejercicio.actualizaParcialidad(ejercicio.txtConParcialidad);
					}//end if enabled

			}//end if  getKeyCode
		}//end keyReleased                                                     
	}//end KeyListenerCargo
	
}//end class
