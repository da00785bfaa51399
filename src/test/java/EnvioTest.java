/*
 * Checks the four strings the hosting page reads after a declaration is captured: the key=value
 * data line, the printable line, the cadena original and the XML. Each test reads them through
 * envia in that order on the event thread. The expected values are cross-checked: the total is the
 * sum of the concepts' paid amounts, and each concept's fields reappear in all four outputs in
 * different orders. Reading them also returns the form to its unidentified starting state. Reads
 * with nothing captured, or during an open dialog, give fixed markers.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Job 13: what the page takes through appEnviaDatos() and the three other getters. */
public class EnvioTest {

    private Formulario f;

    /**
     * The form is not identified here, so each test can send with or without data.
     */
    @Before
    public void abre() {
        f = new Formulario();
    }

    @After
    public void cierra() {
        f.cierra();
    }

    /** appEnviaDatos(), appEnviaImpresion(), appEnviaCadOriginal(), appEnviaCadXML(), as the page calls them. */
    private String[] envia() {
        // An array, because locals that the lambda captures must be effectively final.
        String[] r = new String[4];
        Formulario.edt(() -> {
            r[0] = f.applet.appEnviaDatos();
            r[1] = f.applet.appEnviaImpresion();
            r[2] = f.applet.appEnviaCadOriginal();
            r[3] = f.applet.appEnviaCadXML();
        });
        return r;
    }

    /**
     * Builds one XML element as the applet writes it. Expected values are therefore given already
     * escaped: '.', ',', '/' and non-ASCII letters as hex character references, and '&' as &amp;.
     */
    private static String concepto(String sClave, String sDesc, String sValor, String sImpresion) {
        return "<CONCEPTO><CLAVE>" + sClave + "</CLAVE><DESCRIPCION>" + sDesc + "</DESCRIPCION><VALOR>" + sValor
                + "</VALOR><VALORIMPRESION>" + sImpresion + "</VALORIMPRESION></CONCEPTO>";
    }

    @Test
    public void envioDeUnaDeclaracion() {
        f.identifica("ABC010101AB1");
        f.captura("txtRazon", "PE\u00d1A & HIJOS, S.A.");
        f.elige("chImp", "ISR retenciones por salarios");
        f.elige("chEje", "2025");
        f.elige("chTipo", "Complementaria");
        f.captura("txtImpACargo", "1000");
        f.captura("txtMon", "400");
        f.captura("txtFecha", "10/01/2025");
        f.pulsa("btAceptar");
        f.elige("chImp", "ISR personas morales");
        f.marca("chkDictamen", true);
        f.captura("txtPTU", "1000");
        f.captura("txtImpACargo", "5000");
        f.elige("chCar", "Recargos");
        f.captura("txtCarg", "300");
        f.elige("chApp", "Compensaciones");
        f.captura("txtApp", "200");
        f.pulsa("btAceptar");
        // No dialog opened, so both concepts were accepted without a validation or sworn-statement
        // notice.
        assertTrue(f.avisos.isEmpty());

        String[] r = envia();
        // The data line keeps the concepts in capture order. It writes amounts without separators
        // and dates as year, month and day digits, and ends with EOF|. The total 600 + 5100 = 5700
        // comes before the concepts.
        assertEquals("10001=ABC010101AB1|10006=PE\u00d1A & HIJOS, S.A.|10017=5700|"
                + "11002=35|11027=2025|11022=2|11023=20250110|11004=1000|11008=1000|11016=0|11017=1000|11015=400|11020=600|"
                + "10102=35|10127=2026|10122=1|10104=5000|10106=300|10108=5300|10114=200|10116=200|10117=5100|10120=5100|10128=1000|"
                + "EOF|", r[0]);
        assertEquals("R.F.C.:ABC010101AB1|Denominaci\u00f3n o Raz\u00f3n Social:PE\u00d1A & HIJOS, S.A.|Total efectivamente pagado:5,700|"
                + "ISR retenciones por salarios|Per\u00edodo: Del Ejercicio|Ejercicio: 2025|Tipo de Pago: Complementaria|"
                + "Impuesto a Cargo:1,000|Cantidad a Cargo:1,000|Fecha del monto pagado con anterioridad:10/01/2025|"
                + "Monto pagado con Anterioridad:400|Cantidad Pagada:600|"
                + "ISR personas morales|Per\u00edodo: Del Ejercicio|Ejercicio: 2026|Tipo de Pago: Normal|Impuesto a Cargo:5,000|"
                + "Recargos:300|Compensaciones:(200)|Cantidad a Cargo:5,100|Cantidad Pagada:5,100|P.T.U.:1,000|EOF|", r[1]);
        // The cadena original starts with || and lists the later concept first. It carries empty
        // keys for the bank fields, and puts 11015 before 11016, unlike the data line.
        assertEquals("||10001=ABC010101AB1|10017=5700|20001=|20002=|40002=|40003=|"
                + "10102=35|10127=2026|10122=1|10104=5000|10106=300|10108=5300|10114=200|10116=200|10117=5100|10120=5100|10128=1000|"
                + "11002=35|11027=2025|11022=2|11023=20250110|11004=1000|11008=1000|11015=400|11016=0|11017=1000|11020=600"
                + "|30003=|30004=||", r[2]);
        // The XML also lists the later concept first. Each concept opens with an element whose
        // printable value is the concept's name, and amounts come in raw and separated forms.
        assertEquals("<?xml version=\"1.0\" ?><ANUALES><IDENTIFICACION>"
                + concepto("10001", "R&#x2e;F&#x2e;C&#x2e;", "ABC010101AB1", "ABC010101AB1")
                + concepto("10006", "Denominaci&#xf3;n o Raz&#xf3;n Social", "PE&#xd1;A &amp; HIJOS&#x2c; S&#x2e;A&#x2e;",
                        "PE&#xd1;A &amp; HIJOS&#x2c; S&#x2e;A&#x2e;")
                + concepto("10017", "Total efectivamente pagado", "5700", "5&#x2c;700")
                + concepto("20001", "Clave de Banco", "", "") + concepto("20002", "N&#xfa;mero de Operaci&#xf3;n", "", "")
                + concepto("40002", "Fecha de Presentaci&#xf3;n del Pago", "", "")
                + concepto("40003", "Hora de Presentaci&#xf3;n del Pago", "", "") + "</IDENTIFICACION>"
                + "<CONCEPTOS>" + concepto("10101", "", "", "ISR personas morales")
                + concepto("10102", "Per&#xed;odo", "35", " Del Ejercicio") + concepto("10127", "Ejercicio", "2026", " 2026")
                + concepto("10122", "Tipo de Pago", "1", " Normal") + concepto("10104", "Impuesto a Cargo", "5000", "5&#x2c;000")
                + concepto("10106", "Recargos", "300", "300") + concepto("10108", "Total de Contribuciones", "5300", "5&#x2c;300")
                + concepto("10114", "Compensaciones", "200", "200") + concepto("10116", "Total de aplicaciones", "200", "200")
                + concepto("10117", "Cantidad a Cargo", "5100", "5&#x2c;100") + concepto("10120", "Cantidad Pagada", "5100", "5&#x2c;100")
                + concepto("10128", "P&#x2e;T&#x2e;U&#x2e;", "1000", "1&#x2c;000")
                + "</CONCEPTOS><CONCEPTOS>" + concepto("11001", "", "", "ISR retenciones por salarios")
                + concepto("11002", "Per&#xed;odo", "35", " Del Ejercicio") + concepto("11027", "Ejercicio", "2025", " 2025")
                + concepto("11022", "Tipo de Pago", "2", " Complementaria")
                + concepto("11023", "Fecha del monto pagado con anterioridad", "20250110", "10&#x2f;01&#x2f;2025")
                + concepto("11004", "Impuesto a Cargo", "1000", "1&#x2c;000")
                + concepto("11008", "Total de Contribuciones", "1000", "1&#x2c;000")
                + concepto("11015", "Monto pagado con Anterioridad", "400", "400")
                + concepto("11016", "Total de aplicaciones", "0", "0") + concepto("11017", "Cantidad a Cargo", "1000", "1&#x2c;000")
                + concepto("11020", "Cantidad Pagada", "600", "600")
                + concepto("30003", "N&#xfa;mero de Serie", "", "") + concepto("30004", "Campo Libre", "", "")
                + "</CONCEPTOS></ANUALES>", r[3]);

        // Sending resets the form to before identification.
        assertEquals("", f.texto("txtRfc") + f.texto("lblImporte"));
        assertEquals(0, f.items("lstDatos").size());
        assertTrue(f.habilitado("txtRfc") && f.habilitado("btRfc"));
        assertFalse(f.habilitado("chImp") || f.habilitado("btBorraTodo"));
        // After moral(), PTU, date and dictamen are open again, so nothing remains from the sent
        // concepts.
        f.moral();
        assertTrue(f.habilitado("txtPTU") && f.habilitado("txtFecDecl") && f.habilitado("chkDictamen"));
    }

    @Test
    public void sinDatosEnviaEofYConAvisoAbiertoMsg() {
        // With nothing captured, the data and print getters return EOF| and the XML getter returns
        // *.
        String[] r = envia();
        assertEquals("EOF|", r[0]);
        assertEquals("EOF|", r[1]);
        assertEquals("*", r[3]);
        String[] sMsg = new String[2];
        // alAviso runs while the dialog is still open, before it is answered.
        f.alAviso = () -> {
            sMsg[0] = f.applet.appEnviaDatos();
            sMsg[1] = f.applet.appEnviaImpresion();
        };
        // Pressing btRfc with empty RFC inputs opens a dialog. During it, the getters return MSG|
        // instead.
        f.pulsa("btRfc");
        assertEquals("MSG|", sMsg[0]);
        assertEquals("MSG|", sMsg[1]);
    }

    @Test
    public void personaFisicaEnviaSusNombres() {
        // With this RFC the form takes a paternal surname and a name instead of a business name.
        // They are sent as 10003 and 10005 before the total in each output checked.
        f.identifica("GOMA800101AB1");
        f.captura("txtPaterno", "G\u00d3MEZ");
        f.captura("txtNombre", "ANA");
        f.elige("chImp", "ISR retenciones por salarios");
        f.captura("txtImpACargo", "700");
        f.pulsa("btAceptar");
        String[] r = envia();
        assertTrue(r[0], r[0].startsWith("10001=GOMA800101AB1|10003=G\u00d3MEZ|10005=ANA|10017=700|11002=35|"));
        assertTrue(r[1], r[1].startsWith("R.F.C.:GOMA800101AB1|Apellido Paterno:G\u00d3MEZ|Nombre:ANA|Total efectivamente pagado:700|"));
        assertTrue(r[3], r[3].contains(concepto("10003", "Apellido Paterno", "G&#xd3;MEZ", "G&#xd3;MEZ")
                + concepto("10005", "Nombre", "ANA", "ANA") + concepto("10017", "Total efectivamente pagado", "700", "700")));
    }
}
