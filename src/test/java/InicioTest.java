/*
 * Tests Formulario through its test hooks. It checks the first state the constructors build, then
 * drives the RFC step by writing the two RFC fields and pressing btRfc. Each check looks at
 * enabled and visible fields, choice items and the last notice shown. Every test builds its own
 * form in f, and cierra closes it after the test. The helpers visible and rechaza read components
 * by name through c and repeat the write, press and check sequence.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Choice;
import java.awt.Component;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.After;
import org.junit.Test;

/** Jobs 1 and 2: the form as init() builds it, and "Continuar" with the RFC rules. */
public class InicioTest {

    private Formulario f;

    /**
     * Runs after every test, but it only closes the form f holds at the end, which is why
     * parametrosDeLaPagina closes its first form itself.
     */
    @After
    public void cierra() {
        f.cierra();
    }

    private boolean visible(String sCampo) {
        // The generic call looks a component up by its field name, so a wrong name fails here
        // rather than in the assertion.
        return f.<Component>c(sCampo).isVisible();
    }

    @Test
    public void initConstruyeElFormularioInicial() {
        // A null first argument keeps the default of five concepts, and the date fixes the last
        // year offered.
        f = new Formulario(null, "5/3/2004");
        assertTrue(f.habilitado("txtRfc") && f.habilitado("txtRfc2") && f.habilitado("btRfc"));
        for (String s : new String[] {"txtRazon", "txtPaterno", "chImpBase", "chImp", "chEje", "chTipo", "txtImpACargo",
                "txtPTU", "txtFecDecl", "txtNoOper", "chkDictamen", "btAceptar", "btBorraDatos", "btBorraTodo"})
            assertFalse(s, f.habilitado(s));
        // The year choices start at 2002 and end at the year of the given date, which is selected.
        assertEquals(Arrays.asList("2002", "2003", "2004"), f.items("chEje"));
        assertEquals("2004", f.<Choice>c("chEje").getSelectedItem());
        assertEquals(Arrays.asList("Normal", "Complementaria", "Correcci\u00f3n Fiscal"), f.items("chTipo"));
        assertEquals(5, (int) f.<Integer>c("iMaxConceptos"));
    }

    @Test
    public void parametrosDeLaPagina() {
        f = new Formulario("3", null);
        assertEquals(3, (int) f.<Integer>c("iMaxConceptos"));
        int iAno = Calendar.getInstance().get(Calendar.YEAR);
        // The years start at 2002, so the current year sits at index year minus 2002; run in 2010,
        // that is index 8.
        assertEquals("" + iAno, f.items("chEje").get(iAno - 2002));
        f.cierra();
        // A value that is not a number leaves iMaxConceptos at the default of 5.
        f = new Formulario("diez");
        assertEquals(5, (int) f.<Integer>c("iMaxConceptos"));
    }

    @Test
    public void continuarAbreElFormularioDePersonaMoral() {
        f = new Formulario();
        // The RFC is typed in lower case and must come back upper case; its twelve characters
        // select the persona moral layout.
        f.identifica("abc010101ab1");
        assertNull(f.ultimoAviso());
        assertEquals("ABC010101AB1", f.texto("txtRfc"));
        assertFalse(f.habilitado("txtRfc") || f.habilitado("txtRfc2") || f.habilitado("btRfc"));
        assertTrue(visible("txtRazon") && f.habilitado("txtRazon") && visible("chkDictamen"));
        assertFalse(visible("txtPaterno") || visible("txtNombre"));
        assertEquals(Arrays.asList("Impuesto Sobre la Renta", "Impuesto al Activo", "Impuesto al Valor Agregado",
                "Impuesto Sustitutivo del Cr\u00e9dito al Salario", "Impuesto a la Venta de Bienes y Servicios Suntuarios",
                "Impuesto sobre Tenencia o uso de veh\u00edculos"), f.items("chImpBase"));
        assertEquals("ISR personas morales", f.items("chImp").get(0));
        assertEquals(7, f.items("chImp").size());
        assertEquals(Arrays.asList("Del Ejercicio"), f.items("chPer"));
        assertTrue(f.habilitado("btBorraTodo") && f.habilitado("btAceptar") && f.habilitado("txtImpACargo"));
    }

    @Test
    public void rfcDeTreceEsPersonaFisicaConSusConceptos() {
        f = new Formulario();
        // Thirteen characters select the persona fisica layout, which shows the three name fields
        // and hides the company name and dictamen fields.
        f.identifica("GOMA800101AB1");
        assertNull(f.ultimoAviso());
        assertTrue(visible("txtPaterno") && visible("txtMaterno") && visible("txtNombre"));
        assertFalse(visible("txtRazon") || visible("chkDictamen"));
        assertEquals(Arrays.asList("ISR retenciones por salarios", "ISR retenciones por asimilados a salarios",
                "ISR  personas f\u00edsicas", "ISR por inversiones en reg\u00edmenes fiscales preferentes"), f.items("chImp"));
    }

    /**
     * The same value goes into both fields so that the RFC rules alone decide. The input is also
     * the assertion message, so a failure names it, and the form must stay on the RFC step.
     */
    private void rechaza(String sRfc, String sAviso) {
        f.escribe("txtRfc", sRfc);
        f.escribe("txtRfc2", sRfc);
        f.pulsa("btRfc");
        assertEquals(sRfc, sAviso, f.ultimoAviso());
        assertTrue(f.habilitado("txtRfc") && !f.habilitado("chImp"));
    }

    @Test
    public void rfcInvalidoSeRechazaConSuMotivo() {
        f = new Formulario();
        rechaza("", "Aviso!|Debe introducir su RFC y su confirmaci\u00f3n.");
        // Ten characters fail the length rule. AB1 has a digit third, and GOM1 has a digit fourth.
        // The O in 01O101 is not a digit.
        rechaza("ABC0101AB1", "Aviso!|La longitud del RFC debe ser de 12 \u00f3 13 caracteres.");
        rechaza("AB1010101AB1", "Aviso!|Los primeros caracteres (tres o cuatro) |  deben ser letras o '&'.");
        rechaza("GOM1800101AB1", "Aviso!|Los primeros caracteres (tres o cuatro) | deben ser letras o '&'.");
        rechaza("ABC01O101AB1", "Aviso!|Los caracteres de su fecha de inicio de operaciones|en el RFC deben ser n\u00fameros.");
        rechaza("GOMA80O101AB1", "Aviso!|Los caracteres de su fecha de nacimiento | en el RFC deben ser n\u00fameros.");
        rechaza("ABC010101-B1", "Aviso!|Los primeros dos caracteres de su homoclave | deben ser letras o n\u00fameros.");
        rechaza("ABC010101AB-", "Aviso!|El ultimo caracter debe ser una letra o un n\u00famero.");
        // 010230 would be 30 February and 801301 would be month 13, so both are rejected as dates.
        rechaza("ABC010230AB1", "Aviso!|Fecha de nacimiento o fecha de inicio|de actividades en RFC inv\u00e1lida.");
        rechaza("GOMA801301AB1", "Aviso!|Fecha de nacimiento o fecha de inicio|de actividades en RFC inv\u00e1lida.");
    }

    @Test
    public void confirmacionDistintaOEspecialNoContinua() {
        f = new Formulario();
        f.escribe("txtRfc", "ABC010101AB1");
        f.pulsa("btRfc");
        assertEquals("Aviso!|Debe introducir su RFC y su confirmaci\u00f3n.", f.ultimoAviso());
        f.escribe("txtRfc2", "ABC010101AB2");
        f.pulsa("btRfc");
        assertEquals("Confirmaci\u00f3n |La confirmaci\u00f3n de su RFC no es v\u00e1lida.", f.ultimoAviso());
        // For this RFC the test expects the project notice rather than the mismatch notice, even
        // though the confirmation differs.
        f.escribe("txtRfc", "CCCC720303CC3");
        f.escribe("txtRfc2", "CCCC723C");
        f.pulsa("btRfc");
        assertEquals("Aviso!|Ingenier\u00eda del Proyecto:|Ing. Persona Tres.", f.ultimoAviso());
        assertTrue(f.habilitado("btRfc") && !f.habilitado("chImp"));
    }
}
