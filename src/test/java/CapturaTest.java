import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

/** Jobs 10 to 12: "Aceptar Concepto" and its checks, "Borrar Concepto" and "Borrar Todo". */
public class CapturaTest {

    /**
     * Must be the RFC that moral() identifies with, because the operation number is generated for
     * this RFC and the declaration date.
     */
    private static final String RFC = "ABC010101AB1";
    private static final String RETENCIONES = "ISR retenciones por salarios";

    private Formulario f;

    /**
     * Clears Formulario's current-form pointer and disposes the frame on the event thread.
     */
    @After
    public void cierra() {
        f.cierra();
    }

    /**
     * sMaxConceptos reaches the applet as its MaxConceptos parameter. The form then gets an RFC
     * and a business name, so concepts can be accepted.
     */
    private void abre(String sMaxConceptos) {
        f = new Formulario(sMaxConceptos);
        f.moral();
    }

    /** ISR personas morales with PTU, declaration date and operation number. */
    private void aceptaIsrMorales(String sImporte) {
        f.elige("chImp", "ISR personas morales");
        f.captura("txtPTU", "1000");
        f.captura("txtFecDecl", "15/03/2004");
        // The number is searched for the same RFC and date just typed into txtFecDecl, so the
        // applet's own check accepts it.
        f.captura("txtNoOper", f.noOperacion(RFC, "15/03/2004"));
        f.captura("txtImpACargo", sImporte);
        f.pulsa("btAceptar");
    }

    /**
     * Retenciones needs no PTU, date or operation number, so only the tax type and the amount are
     * set before accepting.
     */
    private void aceptaRetenciones(String sImporte) {
        f.elige("chImp", RETENCIONES);
        f.captura("txtImpACargo", sImporte);
        f.pulsa("btAceptar");
    }

    @Test
    public void aceptarConceptoLoPasaAlDetalle() {
        // Dictamen is ticked, so no declaration date or operation number is asked for.
        abre("5");
        f.marca("chkDictamen", true);
        f.captura("txtPTU", "1000");
        f.captura("txtImpACargo", "5000");
        f.elige("chCar", "Recargos");
        f.captura("txtCarg", "300");
        f.pulsa("btAceptar");
        assertNull(f.ultimoAviso());
        // The expected block is impuesto 5,000 plus recargos 300, giving 5,300 to pay. It has the
        // PTU line after the payable amount and a dashed separator at the end.
        assertEquals(Arrays.asList("ISR personas morales ( Normal )", "  Per\u00edodo: Del Ejercicio de 2026", "", "",
                "  Impuesto a Cargo:          5,000", "  Recargos               300", "", "",
                "  Cantidad a Cargo:          5,300", "", "  Cantidad a pagar:          5,300",
                "  P.T.U.:                    1,000", "-------------------------------------------------------"), f.items("lstDatos"));
        assertEquals("5,300", f.texto("lblImporte"));
        // Once a concept is in the list, the identification inputs and the dictamen box lock.
        assertFalse(f.habilitado("txtRazon") || f.habilitado("txtRfc") || f.habilitado("chkDictamen"));
        // Accepting clears the per-concept inputs but keeps the PTU value, now locked, for the
        // rest of the declaration.
        assertEquals(0, f.items("lstCargoAbono").size());
        assertEquals("", f.texto("txtImpACargo"));
        assertEquals("1,000", f.texto("txtPTU"));
        assertFalse(f.habilitado("txtPTU"));
    }

    @Test
    public void conceptoRepetidoYMaximoDeConceptos() {
        // A limit of 2 lets the test reach the maximum with only two concepts.
        abre("2");
        aceptaRetenciones("100");
        aceptaRetenciones("100");
        // The same concept for the same year is refused as repeated.
        assertEquals("Validaci\u00f3n.|Concepto repetido, ya existe para el mismo per\u00edodo.|Revise la informaci\u00f3n.", f.ultimoAviso());
        // Another fiscal year makes it a distinct concept. It fills the limit, disables btAceptar
        // and brings the total to 100 + 100 = 200.
        f.elige("chEje", "2025");
        f.captura("txtImpACargo", "100");
        f.pulsa("btAceptar");
        assertFalse(f.habilitado("btAceptar"));
        assertEquals("200", f.texto("lblImporte"));
        // pulsa dispatches the action event itself even though the button is disabled. The test
        // expects the limit notice and an unchanged total of 200.
        aceptaRetenciones("100");
        assertEquals("Aviso.|Solo se permite la captura|de 2 Conceptos.", f.ultimoAviso());
        assertEquals("200", f.texto("lblImporte"));
    }

    /**
     * Accepts, then expects the given notice and an empty lstDatos. The callers rely on nothing
     * having been accepted before.
     */
    private void rechaza(String sAviso) {
        f.pulsa("btAceptar");
        assertEquals(sAviso, f.ultimoAviso());
        assertEquals(0, f.items("lstDatos").size());
    }

    /**
     * Walks through refusals in turn: a blank business name, a zero amount, credits of 101 against
     * charges of 100, then ISR personas morales without PTU.
     */
    @Test
    public void datosQueFaltanOSobran() {
        abre("5");
        f.elige("chImp", RETENCIONES);
        f.captura("txtRazon", "");
        f.captura("txtImpACargo", "100");
        rechaza("Validaci\u00f3n|Hacen falta datos de Identificaci\u00f3n");
        f.captura("txtRazon", "EMPRESA SA");
        f.captura("txtImpACargo", "0");
        rechaza("Validaci\u00f3n|Impuesto a Cargo: debe ser mayor a cero ");
        f.captura("txtImpACargo", "100");
        f.elige("chApp", "Compensaciones");
        f.captura("txtApp", "101");
        rechaza("Validaci\u00f3n|Los abonos no pueden ser mayores | a los cargos.");
        // Picking another tax type reloads the form, so the amount must be typed again.
        f.elige("chImp", "ISR personas morales");
        f.captura("txtImpACargo", "100");
        rechaza("Validaci\u00f3n|Hacen falta datos para el tipo de pago.|(P.T.U.)");
    }

    @Test
    public void pagoComplementarioPideMontoYFecha() {
        // Complementaria requires the prior amount and its date. The date must fall between the
        // start of the period and FechaServer.
        abre("5");
        f.elige("chImp", RETENCIONES);
        f.elige("chTipo", "Complementaria");
        f.captura("txtImpACargo", "1000");
        rechaza("Validaci\u00f3n|Hacen falta datos para el tipo de pago.|(Monto Pagado con Anterioridad)");
        f.captura("txtMon", "400");
        rechaza("Validaci\u00f3n|Hacen falta datos para el tipo de pago.|(Fecha de Pago con Anterioridad)");
        f.captura("txtFecha", "31/12/2025");
        rechaza("Validaci\u00f3n |Fecha de Pago con Anterioridad inv\u00e1lida.|(La fecha no debe ser menor al inicio del per\u00edodo).");
        // One day past FechaServer counts as later than today.
        f.captura("txtFecha", "13/12/2026");
        rechaza("Validaci\u00f3n |Fecha de Pago con Anterioridad inv\u00e1lida.|(La fecha no debe ser mayor al d\u00eda de hoy).");
        // Corrección Fiscal reloads the form, so the amount and date are entered again.
        f.elige("chTipo", "Correcci\u00f3n Fiscal");
        f.captura("txtImpACargo", "1000");
        f.captura("txtFecha", "10/01/2026");
        rechaza("Validaci\u00f3n|Hacen falta datos para el tipo de pago.|(Monto Pagado con Anterioridad)");
        // Once both are present, the payable amount is 1000 - 400 = 600.
        f.captura("txtMon", "400");
        f.pulsa("btAceptar");
        assertTrue(f.items("lstDatos").contains("  Fecha del monto pagado con anterioridad: 10/01/2026"));
        assertEquals("600", f.texto("lblImporte"));
    }

    @Test
    public void borrarConceptoQuitaSusLineasYLiberaPtuFechaYNumero() {
        // Tests deleting one concept out of two.
        abre("5");
        // Without dictamen, ISR personas morales also carries the declaration date and operation
        // number.
        aceptaIsrMorales("5000");
        aceptaRetenciones("700");
        assertEquals("5,700", f.texto("lblImporte"));
        int iLineas = f.items("lstDatos").size();
        f.seleccionaDetalle(1);
        assertFalse(f.habilitado("btBorraDatos"));
        f.seleccionaDetalle(0);
        assertTrue(f.habilitado("btBorraDatos"));
        f.pulsa("btBorraDatos");
        assertEquals("700", f.texto("lblImporte"));
        // The test expects the ISR personas morales block to take 14 lines. Deleting it leaves
        // only the retenciones block, which moves to the top.
        assertEquals(iLineas - 14, f.items("lstDatos").size());
        assertEquals(RETENCIONES + " ( Normal )", f.items("lstDatos").get(0));
        assertFalse(f.habilitado("btBorraDatos"));
        // With the only concept that used PTU, date and number gone, those inputs are unlocked and
        // empty again.
        f.elige("chImp", "ISR personas morales");
        assertTrue(f.habilitado("txtPTU") && f.habilitado("txtFecDecl") && f.habilitado("txtNoOper") && f.habilitado("chkDictamen"));
        assertEquals("", f.texto("txtPTU") + f.texto("txtFecDecl") + f.texto("txtNoOper"));
        // The same concept can then be accepted anew, restoring 5,000 + 700 = 5,700.
        aceptaIsrMorales("5000");
        assertEquals("5,700", f.texto("lblImporte"));
    }

    @Test
    public void borrarConceptoConservaLoQueOtroConceptoUsa() {
        // Tests deleting a concept whose PTU another concept still uses.
        abre("5");
        aceptaIsrMorales("5000");
        // ISR por consolidación takes over the PTU of 1,000 already captured.
        f.elige("chImp", "ISR por consolidaci\u00f3n");
        assertEquals("1,000", f.texto("txtPTU"));
        f.captura("txtImpACargo", "300");
        f.pulsa("btAceptar");
        f.seleccionaDetalle(0);
        f.pulsa("btBorraDatos");
        // After the first concept is deleted, 300 remains. PTU, date and number stay locked
        // because the remaining concept still uses them.
        assertEquals("300", f.texto("lblImporte"));
        assertEquals("1,000", f.texto("txtPTU"));
        assertFalse(f.habilitado("txtPTU") || f.habilitado("txtFecDecl") || f.habilitado("txtNoOper"));
    }

    @Test
    public void borrarTodoRegresaAlEstadoInicial() {
        abre("5");
        aceptaRetenciones("700");
        // Cancelar keeps everything, so the total stays at 700.
        f.sRespuesta = "Cancelar";
        f.pulsa("btBorraTodo");
        assertEquals("700", f.texto("lblImporte"));
        f.sRespuesta = "Aceptar";
        f.pulsa("btBorraTodo");
        assertEquals("Confirmaci\u00f3n.|Se borrar\u00e1n todos los conceptos y datos de|identificaci\u00f3n capturados. \u00bfDesea continuar?",
                f.ultimoAviso());
        // Aceptar returns to the state before identification: the RFC inputs are open and concept
        // capture is closed.
        assertEquals("", f.texto("txtRfc") + f.texto("txtRfc2") + f.texto("txtRazon") + f.texto("lblImporte"));
        assertEquals(0, f.items("lstDatos").size());
        assertTrue(f.habilitado("txtRfc") && f.habilitado("btRfc"));
        assertFalse(f.habilitado("chImp") || f.habilitado("btAceptar") || f.habilitado("txtImpACargo"));
        // The form must be identified again with moral() before another concept can be accepted.
        f.moral();
        aceptaRetenciones("700");
        assertEquals("700", f.texto("lblImporte"));
    }
}
