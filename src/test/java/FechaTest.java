/*
 * Covers the declaration date and operation number that ISR personas morales requires without
 * dictamen, and the key and mouse filters on the applet's inputs. Each test starts from a persona
 * moral with PTU 100 and an amount of 1000 already captured, so a missing or bad date or number is
 * the only reason left for a refusal. Valid operation numbers come from Formulario.noOperacion,
 * which asks the applet's own checker.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Jobs 8 and 9: declaration date and operation number, and the keyboard and mouse guards. */
public class FechaTest {

    /**
     * Must match the RFC that moral() identifies with, since the accepted operation number depends
     * on it.
     */
    private static final String RFC = "ABC010101AB1";

    private Formulario f;

    @Before
    public void abre() {
        f = new Formulario();
        f.moral();
        f.captura("txtPTU", "100");
        f.captura("txtImpACargo", "1000");
    }

    @After
    public void cierra() {
        f.cierra();
    }

    @Test
    public void fechaYNumeroDeOperacionConProtesta() {
        // The number is entered in lower case and still accepted, with no notice before accepting.
        String sNo = f.noOperacion(RFC, "15/03/2004");
        f.captura("txtFecDecl", "15/03/2004");
        f.captura("txtNoOper", sNo.toLowerCase());
        assertNull(f.ultimoAviso());
        // Accepting shows the sworn-statement confirmation quoting date and number. It then adds
        // both lines and locks the three inputs.
        f.pulsa("btAceptar");
        assertEquals("\u00a1IMPORTANTE!|Se manifiesta bajo protesta de decir verdad,|que el pago realizado corresponde a la informaci\u00f3n"
                + "|presentada ante el SAT con fecha : 15/03/2004|y registrada con el n\u00famero de operaci\u00f3n : " + sNo, f.ultimoAviso());
        assertTrue(f.items("lstDatos").contains("  Fecha de Declaraci\u00f3n del Ejercicio:     15/03/2004"));
        assertTrue(f.items("lstDatos").contains("  No. de Operaci\u00f3n de recibido en el SAT: " + sNo));
        assertFalse(f.habilitado("txtFecDecl") || f.habilitado("txtNoOper") || f.habilitado("chkDictamen"));
    }

    /**
     * The typed date is the assertion message, so a failing case shows which input broke. The
     * expected notice is "Validación" followed by the given tail, whose leading space differs by
     * rule.
     */
    private void fechaRechazada(String sFecha, String sAviso) {
        f.captura("txtFecDecl", sFecha);
        f.pulsa("btAceptar");
        assertEquals(sFecha, "Validaci\u00f3n" + sAviso, f.ultimoAviso());
    }

    @Test
    public void reglasDeLaFechaDeDeclaracion() {
        // A number is present, so each refusal comes from the date. The rules are a single-digit
        // month, a wrong separator, a day the month lacks, a date before the earliest allowed, and
        // a date after FechaServer.
        f.captura("txtNoOper", "1");
        fechaRechazada("15/3/2004", " |Fecha de Declaraci\u00f3n inv\u00e1lida. | Formato (dd/mm/aaaa).");
        fechaRechazada("15-03-2004", "|Fecha de Declaraci\u00f3n inv\u00e1lida. | Formato (dd/mm/aaaa).");
        fechaRechazada("30/02/2004", " |Fecha de Declaraci\u00f3n Inv\u00e1lida.|Formato (dd/mm/aaaa)");
        fechaRechazada("31/12/2002", " |Fecha de Declaraci\u00f3n Inv\u00e1lida.|(La fecha no debe ser menor al 01/01/2003).");
        fechaRechazada("13/12/2026", " |Fecha de Declaraci\u00f3n Inv\u00e1lida.|(La fecha no debe ser mayor al d\u00eda de hoy).");
        assertEquals(0, f.items("lstDatos").size());
    }

    @Test
    public void numeroDeOperacionDebeCorresponderAlRfcYLaFecha() {
        // A number made for one date is refused when the date is one day later. A missing date or
        // a missing number each gets its own notice.
        String sNo = f.noOperacion(RFC, "01/01/2003");
        f.captura("txtNoOper", sNo);
        f.pulsa("btAceptar");
        assertEquals("Validaci\u00f3n|Hacen falta datos para el tipo de pago.|(Fecha de Declaraci\u00f3n del Ejercicio)", f.ultimoAviso());
        f.captura("txtFecDecl", "02/01/2003");
        f.captura("txtNoOper", sNo);
        f.pulsa("btAceptar");
        assertEquals("Validaci\u00f3n |No. de Operaci\u00f3n Inv\u00e1lido", f.ultimoAviso());
        f.captura("txtNoOper", "");
        f.pulsa("btAceptar");
        assertEquals("Validaci\u00f3n|Hacen falta datos para el tipo de pago.|(No. De operaci\u00f3n de recibido en el SAT)", f.ultimoAviso());
        assertEquals(0, f.items("lstDatos").size());
    }

    @Test
    public void protestaCanceladaBorraFechaYNumero() {
        f.captura("txtFecDecl", "01/01/2003");
        f.captura("txtNoOper", f.noOperacion(RFC, "01/01/2003"));
        // Answering Cancelar to the sworn statement clears both fields and accepts nothing.
        f.sRespuesta = "Cancelar";
        f.pulsa("btAceptar");
        assertEquals("", f.texto("txtFecDecl") + f.texto("txtNoOper"));
        assertEquals(0, f.items("lstDatos").size());
    }

    @Test
    public void tecladoFiltraCamposYPoneDiagonales() {
        // Each character goes in only if keyTyped leaves it unconsumed. The date field adds its
        // slashes and stops at 10 characters, and the amount keeps only digits.
        f.escribe("txtFecDecl", "");
        f.teclea("txtFecDecl", "15032004");
        assertEquals("15/03/2004", f.texto("txtFecDecl"));
        f.teclea("txtFecDecl", "1");
        assertEquals("15/03/2004", f.texto("txtFecDecl"));
        f.escribe("txtImpACargo", "");
        f.teclea("txtImpACargo", "1a2.3");
        assertEquals("123", f.texto("txtImpACargo"));
        // Ctrl+V and Shift+Insert are refused in the amount field, so nothing can be pasted past
        // the filter.
        assertTrue(f.tecla("txtImpACargo", KeyEvent.VK_V, 'v', KeyEvent.CTRL_DOWN_MASK));
        assertTrue(f.tecla("txtImpACargo", KeyEvent.VK_INSERT, KeyEvent.CHAR_UNDEFINED, KeyEvent.SHIFT_DOWN_MASK));
        f.escribe("txtNoOper", "");
        // The operation number keeps hexadecimal characters only. The surname field takes letters
        // and an apostrophe but no digits.
        f.teclea("txtNoOper", "1afgz2");
        assertEquals("1AF2", f.texto("txtNoOper").toUpperCase());
        f.escribe("txtPaterno", "");
        f.teclea("txtPaterno", "O'1");
        assertEquals("O'", f.texto("txtPaterno"));
    }

    @Test
    public void enterValidaLaFechaYNoPasa() {
        f.escribe("txtFecDecl", "31/12/2002");
        // Enter runs the same date check as leaving the field, and the key is consumed.
        assertTrue(f.tecla("txtFecDecl", KeyEvent.VK_ENTER, '\n', 0));
        assertEquals("Validaci\u00f3n |Fecha de Declaraci\u00f3n Inv\u00e1lida.|(La fecha no debe ser menor al 01/01/2003).", f.ultimoAviso());
    }

    @Test
    public void clicFueraDeUnaFechaInvalidaSeDetiene() {
        f.escribe("txtFecDecl", "99/99/2004");
        Component chImp = f.c("chImp");
        // A press on another control while the date is malformed is consumed and raises the format
        // notice.
        MouseEvent e = new MouseEvent(chImp, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false);
        Formulario.edt(() -> { for (MouseListener l : chImp.getMouseListeners()) l.mousePressed(e); });
        assertTrue(e.isConsumed());
        assertEquals("Validaci\u00f3n |Fecha de Declaraci\u00f3n Inv\u00e1lida.|Formato (dd/mm/aaaa)", f.ultimoAviso());
    }
}
