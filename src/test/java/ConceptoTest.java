/*
 * Tests how the capture form reacts while one concept is filled in or accepted. It covers choices
 * that reload the concept list, years and charge types; the payment type and dictamen switches;
 * the computed net and credit amounts; the list of charges and credits; and partial payments. Each
 * test gets a fresh persona moral form with the default limit of five concepts, disposed
 * afterwards. One test replays raw AWT events in a fixed order to reproduce how the host delivers
 * a click.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Checkbox;
import java.awt.List;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Jobs 3 to 7: tax type and concept, payment type and dictamen, amounts, charges and credits, partial payment. */
public class ConceptoTest {

    private Formulario f;

    /**
     * Every test here starts from the same identified persona moral.
     */
    @Before
    public void abre() {
        f = new Formulario();
        f.moral();
    }

    @After
    public void cierra() {
        f.cierra();
    }

    @Test
    public void impuestoYConceptoRecarganElFormulario() {
        assertTrue(f.habilitado("txtPTU") && f.habilitado("txtFecDecl") && f.habilitado("txtNoOper"));
        f.captura("txtImpACargo", "500");
        // Picking a tax type clears the amount and resets net to 0. Retenciones locks PTU, date
        // and number.
        f.elige("chImp", "ISR retenciones por salarios");
        assertEquals("", f.texto("txtImpACargo"));
        assertEquals("0", f.texto("txtNet"));
        assertFalse(f.habilitado("txtPTU") || f.habilitado("txtFecDecl") || f.habilitado("txtNoOper"));
        // Changing the base tax refills both chImp and the year list. Activo gives three concepts
        // over 25 years, and IVA one concept with a single year.
        f.elige("chImpBase", "Impuesto al Activo");
        assertEquals(Arrays.asList("Impuesto al activo", "Impuesto al activo por consolidaci\u00f3n",
                "Impuesto al activo. Impuesto de los integrantes de personas morales del r\u00e9gimen simplificado"), f.items("chImp"));
        assertEquals(25, f.items("chEje").size());
        f.elige("chImpBase", "Impuesto al Valor Agregado");
        assertEquals(Arrays.asList("Impuesto al valor agregado"), f.items("chImp"));
        assertEquals(Arrays.asList("2002"), f.items("chEje"));
    }

    @Test
    public void conceptoExcluidoPorUnoAceptado() {
        f.marca("chkDictamen", true);
        f.captura("txtPTU", "100");
        f.captura("txtImpACargo", "1000");
        f.pulsa("btAceptar");
        // With ISR personas morales accepted, choosing the simplified-regime concept raises an
        // exclusion notice that names the accepted concept.
        f.elige("chImp", "ISR personas morales, r\u00e9gimen simplificado. Impuesto propio");
        assertEquals("Validaci\u00f3n de Concepto.|Este concepto es excluido por: | ISR personas morales", f.ultimoAviso());
        // Choosing retenciones afterwards raises no second notice, so avisos still holds one
        // entry.
        f.elige("chImp", "ISR retenciones por salarios");
        assertEquals(1, f.avisos.size());
    }

    @Test
    public void tipoDePagoYDictamen() {
        // Only Complementaria and Corrección Fiscal open the prior-payment fields. Only Corrección
        // Fiscal adds the correction fine to the charge types, and Normal takes it away again.
        assertFalse(f.habilitado("txtMon") || f.habilitado("txtFecha"));
        f.elige("chTipo", "Complementaria");
        assertTrue(f.habilitado("txtMon") && f.habilitado("txtFecha"));
        assertFalse(f.items("chCar").contains("Multa por Correcci\u00f3n"));
        f.elige("chTipo", "Correcci\u00f3n Fiscal");
        assertTrue(f.habilitado("txtMon"));
        assertEquals(Arrays.asList("Parte Actualizada", "Recargos", "Multa por Correcci\u00f3n"), f.items("chCar"));
        f.elige("chTipo", "Normal");
        assertFalse(f.habilitado("txtMon") || f.items("chCar").contains("Multa por Correcci\u00f3n"));

        f.captura("txtFecDecl", "15/03/2004");
        f.captura("txtNoOper", "1A");
        // Ticking dictamen clears and locks the date and the number. Unticking it reopens them.
        f.marca("chkDictamen", true);
        assertEquals("", f.texto("txtFecDecl") + f.texto("txtNoOper"));
        assertFalse(f.habilitado("txtFecDecl") || f.habilitado("txtNoOper"));
        f.marca("chkDictamen", false);
        assertTrue(f.habilitado("txtFecDecl") && f.habilitado("txtNoOper"));
    }

    /**
     * A click on the box after typing a date, in the order the host delivers it: the press, the box
     * ticked, the date field losing the focus (which validates it), then the box's item event.
     */
    @Test
    public void dictamenMarcadoDespuesDeEscribirLaFecha() {
        // escribe sets the text without focus events, so the date has not been validated when the
        // click starts.
        f.escribe("txtFecDecl", "15/03/2004");
        Checkbox cb = f.c("chkDictamen");
        Formulario.edt(() -> {
            for (MouseListener l : cb.getMouseListeners())
                l.mousePressed(new MouseEvent(cb, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
            // The box is ticked before the focus loss, so the date's validation runs while the
            // state is already true.
            cb.setState(true);
        });
        f.sale("txtFecDecl");
        Formulario.edt(() -> {
            for (ItemListener l : cb.getItemListeners())
                l.itemStateChanged(new ItemEvent(cb, ItemEvent.ITEM_STATE_CHANGED, cb.getLabel(), ItemEvent.SELECTED));
        });
        // The box stays ticked and the date typed before the click is dropped.
        assertTrue(cb.getState());
        assertEquals("", f.texto("txtFecDecl"));
        assertFalse(f.habilitado("txtFecDecl") || f.habilitado("txtNoOper"));
    }

    @Test
    public void dictamenNoSeDesmarcaSinFechaNiOperacionEnElConcepto() {
        // Retenciones uses no date or operation number. The test expects unticking dictamen to be
        // refused, with the box kept ticked and the date locked.
        f.elige("chImp", "ISR retenciones por salarios");
        f.marca("chkDictamen", false);
        assertTrue(f.<Checkbox>c("chkDictamen").getState());
        assertFalse(f.habilitado("txtFecDecl"));
    }

    @Test
    public void montosCalculanCantidadAPagarYAFavor() {
        // While focused, the amount shows raw digits and net follows them at once. Leaving the
        // field adds thousands separators, and entering again strips them.
        f.entra("txtImpACargo");
        f.escribe("txtImpACargo", "12000");
        assertEquals("12,000", f.texto("txtNet"));
        f.sale("txtImpACargo");
        assertEquals("12,000", f.texto("txtImpACargo"));
        f.entra("txtImpACargo");
        assertEquals("12000", f.texto("txtImpACargo"));
        f.sale("txtImpACargo");
        // In Complementaria, net is the amount less the prior payment: 12000 - 2000 = 10,000.
        f.elige("chTipo", "Complementaria");
        f.captura("txtImpACargo", "12000");
        f.captura("txtMon", "2000");
        assertEquals("10,000", f.texto("txtNet"));
        assertEquals("0", f.texto("txtCantidadAFavor"));
        // A prior payment above the amount moves the excess to the credit field, 15000 - 12000 =
        // 3,000, with net 0.
        f.captura("txtMon", "15000");
        assertEquals("0", f.texto("txtNet"));
        assertEquals("3,000", f.texto("txtCantidadAFavor"));
    }

    @Test
    public void cargosYAplicacionesEntranYSalenDeLaLista() {
        f.captura("txtImpACargo", "1000");
        f.elige("chCar", "Recargos");
        f.captura("txtCarg", "300");
        f.elige("chApp", "Compensaciones");
        f.captura("txtApp", "200");
        // Each entry is padded to 44 columns, with credits in parentheses, and its type leaves its
        // choice. Net becomes 1000 + 300 - 200 = 1,100.
        assertEquals(Arrays.asList(String.format("%-44s     300", "Recargos"), String.format("%-44s (200)", "Compensaciones")),
                f.items("lstCargoAbono"));
        assertEquals(Arrays.asList("Parte Actualizada"), f.items("chCar"));
        assertFalse(f.items("chApp").contains("Compensaciones"));
        assertEquals("1,100", f.texto("txtNet"));

        List l = f.c("lstCargoAbono");
        Formulario.edt(() -> l.select(0));
        // Releasing Delete on the selected Recargos line returns Recargos to chCar after Parte
        // Actualizada, and net to 1000 - 200 = 800.
        f.suelta("lstCargoAbono", KeyEvent.VK_DELETE);
        assertEquals(1, f.items("lstCargoAbono").size());
        assertEquals(Arrays.asList("Parte Actualizada", "Recargos"), f.items("chCar"));
        assertEquals("800", f.texto("txtNet"));
    }

    @Test
    public void ultimoCargoDeshabilitaSuCapturaYCeroNoEntra() {
        // Capturing a charge twice uses up both charge types of a Normal payment, which then
        // disables chCar and txtCarg.
        f.captura("txtImpACargo", "1000");
        f.captura("txtCarg", "10");
        f.captura("txtCarg", "20");
        assertEquals(0, f.items("chCar").size());
        assertFalse(f.habilitado("chCar") || f.habilitado("txtCarg"));
        // A credit of 0 is not listed and its field is cleared.
        f.captura("txtApp", "0");
        assertEquals(2, f.items("lstCargoAbono").size());
        assertEquals("", f.texto("txtApp"));
    }

    @Test
    public void parcialidadDaImporteSinLaPrimeraYNuevaCantidadAPagar() {
        // The partial-payment field opens once an amount is present.
        f.captura("txtImpACargo", "1000");
        assertTrue(f.habilitado("txtConParcialidad"));
        // A first partial payment of 100 on 1000 leaves 900 without it and makes 100 the amount
        // payable now.
        f.captura("txtConParcialidad", "100");
        assertEquals("900", f.texto("txtSinParcialidad"));
        assertEquals("100", f.texto("txtNet"));
    }

    @Test
    public void parcialidadQueNoCuadraSeRechaza() {
        f.marca("chkDictamen", true);
        f.captura("txtPTU", "1");
        f.captura("txtImpACargo", "1000");
        // A first partial payment equal to the whole amount leaves the remainder empty and net at
        // 1,000.
        f.captura("txtConParcialidad", "1000");
        assertEquals("", f.texto("txtSinParcialidad"));
        assertEquals("1,000", f.texto("txtNet"));
        // Accepting then fails with the generic amounts error, and nothing is added.
        f.pulsa("btAceptar");
        assertEquals("Error.|El Dato no es v\u00e1lido, favor de revisar sus importes", f.ultimoAviso());
        assertEquals(0, f.items("lstDatos").size());
    }

    @Test
    public void sustitutivoSoloTieneParcialidadesEnLosDosPrimerosEjercicios() {
        // The test expects partial payments to be closed for the default year and open for 2003.
        // In 2004 the concept is refused when accepted.
        f.elige("chImpBase", "Impuesto Sustitutivo del Cr\u00e9dito al Salario");
        f.captura("txtImpACargo", "1000");
        assertFalse(f.habilitado("txtConParcialidad"));
        f.elige("chEje", "2003");
        assertTrue(f.habilitado("txtConParcialidad"));
        f.elige("chEje", "2004");
        f.pulsa("btAceptar");
        assertEquals("Validaci\u00f3n de Periodos|El concepto no es v\u00e1lido para este ejercicio.", f.ultimoAviso());
    }
}
