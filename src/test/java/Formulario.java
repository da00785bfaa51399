/*
 * Test harness that hosts the applet in a Frame that is never shown. It supplies the page's
 * parameters and drives the applet by calling its own listeners on the AWT event thread, so tests
 * need no window on screen or real input. Inputs are reached by reflection on the applet's private
 * field names. One toolkit-wide listener answers every dialog for the Formulario held in actual.
 * Each constructor sets actual and cierra clears it, so only one form may be live at a time.
 */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.ItemSelectable;
import java.awt.Label;
import java.awt.List;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Hosts AppImpEjercicio in a Frame as its page did (parameters MaxConceptos and FechaServer) and
 * drives it through its own listeners, on the event thread. Every dialog that alert/confirm opens
 * is recorded as "title|line|line" and answered with the button named in sRespuesta.
 */
class Formulario {

    /**
     * Passed as FechaServer. The "later than today" cases in the tests use the next day after it,
     * so changing it moves those limits.
     */
    static final String FECHA_SERVER = "12/12/2026";

    final AppImpEjercicio applet = new AppImpEjercicio();
    final Frame frame = new Frame();
    /**
     * Text of each dialog in opening order. ultimoAviso reads the last one.
     */
    final java.util.List<String> avisos = new ArrayList<>();
    /**
     * Volatile because the test thread sets it while the event thread reads it in responde.
     */
    volatile String sRespuesta = "Aceptar";
    /** Run while a dialog is open, before it is answered. */
    volatile Runnable alAviso;

    /**
     * Static because the dialog listener is registered once for the whole JVM and must find the
     * live form.
     */
    private static Formulario actual;

    static {
        // Listening on the toolkit catches modal dialogs that the applet opens from inside its own
        // handlers.
        Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
            public void eventDispatched(AWTEvent e) {
                // Only WINDOW_OPENED counts, so each dialog is answered once. Once cierra has
                // cleared actual, no dialog is answered.
                if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof Dialog && actual != null)
                    actual.responde((Dialog) e.getSource());
            }
        }, AWTEvent.WINDOW_EVENT_MASK);
    }

    Formulario() {
        // The default limit of five concepts.
        this("5");
    }

    Formulario(String sMaxConceptos) {
        this(sMaxConceptos, FECHA_SERVER);
    }

    Formulario(final String sMaxConceptos, final String sFechaServer) {
        // Set before init, so any dialog raised during initialisation is already answered.
        actual = this;
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return null; }
            public URL getCodeBase() { return null; }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int w, int h) { }
            public String getParameter(String sNombre) {
                if (sNombre.equals("MaxConceptos")) return sMaxConceptos;
                if (sNombre.equals("FechaServer")) return sFechaServer;
                return null;
            }
        });
        frame.add(applet);
        // addNotify creates the native peers, so the components can take events and parent dialogs
        // without the frame being shown.
        frame.addNotify();
        // init runs through edt like any other step, so the events it posts have run when the
        // constructor returns.
        edt(() -> { applet.init(); frame.pack(); });
    }

    /**
     * Runs on the event thread while the dialog is opening. It collects the title and each label
     * text in component order, and picks the button whose label equals sRespuesta. It then runs
     * alAviso while the dialog is still open.
     */
    private void responde(Dialog d) {
        StringBuilder sb = new StringBuilder(d.getTitle());
        Button boton = null;
        for (Component c : todos(d)) {
            if (c instanceof Label) sb.append('|').append(((Label) c).getText());
            if (c instanceof Button && ((Button) c).getLabel().equals(sRespuesta)) boton = (Button) c;
        }
        avisos.add(sb.toString());
        if (alAviso != null) alAviso.run();
        final Button b = boton;
        // The press is posted, so the dialog finishes opening before its button's action closes
        // it.
        EventQueue.invokeLater(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel())));
    }

    /**
     * Depth-first list of every nested component, so labels and buttons inside panels are found
     * too.
     */
    private static java.util.List<Component> todos(Container c) {
        java.util.List<Component> l = new ArrayList<>();
        for (Component h : c.getComponents()) {
            l.add(h);
            if (h instanceof Container) l.addAll(todos((Container) h));
        }
        return l;
    }

    /** Runs the step on the event thread, then lets the events it posted (text changes) run. */
    static void edt(Runnable r) {
        try {
            EventQueue.invokeAndWait(r);
            EventQueue.invokeAndWait(() -> { });
            EventQueue.invokeAndWait(() -> { });
        } catch (Exception e) {
            // Unwraps the wrapper exception, so an assertion or applet error appears as the cause
            // with its own type.
            throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
        }
    }

    <T> T c(String sCampo) {
        try {
            Field f = AppImpEjercicio.class.getDeclaredField(sCampo);
            f.setAccessible(true);
            @SuppressWarnings("unchecked")
            T t = (T) f.get(applet);
            return t;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    String ultimoAviso() {
        // null when no dialog has opened yet.
        return avisos.isEmpty() ? null : avisos.get(avisos.size() - 1);
    }

    // ---- what the user does ----

    void escribe(String sCampo, String sTexto) {
        TextField tf = c(sCampo);
        edt(() -> tf.setText(sTexto));
    }

    void entra(String sCampo) {
        // Calls the focus listeners directly without moving real focus, so only the applet's own
        // handlers run.
        Component co = c(sCampo);
        edt(() -> { for (FocusListener l : co.getFocusListeners()) l.focusGained(new FocusEvent(co, FocusEvent.FOCUS_GAINED)); });
    }

    void sale(String sCampo) {
        Component co = c(sCampo);
        edt(() -> { for (FocusListener l : co.getFocusListeners()) l.focusLost(new FocusEvent(co, FocusEvent.FOCUS_LOST)); });
    }

    /** Enters the field, types the text and leaves it. */
    void captura(String sCampo, String sTexto) {
        entra(sCampo);
        escribe(sCampo, sTexto);
        sale(sCampo);
    }

    void elige(String sChoice, String sItem) {
        // Choice.select fires no item event, so the listener is called by hand as a user's choice
        // would call it.
        Choice ch = c(sChoice);
        edt(() -> {
            ch.select(sItem);
            cambio(ch, sItem, ItemEvent.SELECTED);
        });
    }

    void marca(String sCheck, boolean bEstado) {
        Checkbox cb = c(sCheck);
        edt(() -> {
            // setState fires no item event either. The event carries SELECTED or DESELECTED to
            // match the new state.
            cb.setState(bEstado);
            cambio(cb, cb.getLabel(), bEstado ? ItemEvent.SELECTED : ItemEvent.DESELECTED);
        });
    }

    void seleccionaDetalle(int iRenglon) {
        List l = c("lstDatos");
        edt(() -> {
            // The row index is passed as the event item, as a List sends it.
            l.select(iRenglon);
            cambio(l, iRenglon, ItemEvent.SELECTED);
        });
    }

    private static void cambio(Component co, Object item, int iEstado) {
        for (ItemListener l : co.getListeners(ItemListener.class))
            l.itemStateChanged(new ItemEvent((ItemSelectable) co, ItemEvent.ITEM_STATE_CHANGED, item, iEstado));
    }

    void pulsa(String sBoton) {
        // Dispatches the action straight to the button, with none of the focus changes a real
        // click would cause.
        Button b = c(sBoton);
        edt(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel())));
    }

    /**
     * A key pressed and, for a character, typed; returns whether it was refused. As in the host's
     * text fields, a typed character that keyTyped does not consume is inserted at the caret.
     */
    boolean tecla(String sCampo, int iCodigo, char cTecla, int iModificadores) {
        Component co = c(sCampo);
        // An array, so the event-thread lambda can hand back whether the key was refused.
        boolean[] bConsumida = new boolean[1];
        edt(() -> {
            KeyEvent p = new KeyEvent(co, KeyEvent.KEY_PRESSED, 0, iModificadores, iCodigo, cTecla);
            for (KeyListener l : co.getKeyListeners()) l.keyPressed(p);
            // Without a character, the pressed event decides the result.
            bConsumida[0] = p.isConsumed();
            if (cTecla != KeyEvent.CHAR_UNDEFINED) {
                KeyEvent t = new KeyEvent(co, KeyEvent.KEY_TYPED, 0, iModificadores, KeyEvent.VK_UNDEFINED, cTecla);
                for (KeyListener l : co.getKeyListeners()) l.keyTyped(t);
                // With a character, the typed event decides the result, overriding the pressed
                // event.
                bConsumida[0] = t.isConsumed();
                if (!t.isConsumed() && co instanceof TextField) {
                    TextField tf = (TextField) co;
                    // The character goes in at the caret, and the caret moves past it, so the next
                    // tecla appends after it.
                    int i = tf.getCaretPosition();
                    tf.setText(tf.getText().substring(0, i) + cTecla + tf.getText().substring(i));
                    tf.setCaretPosition(i + 1);
                }
            }
        });
        return bConsumida[0];
    }

    /** Types the characters one by one, as the keyboard would. */
    void teclea(String sCampo, String sTexto) {
        for (char ch : sTexto.toCharArray())
            tecla(sCampo, KeyEvent.getExtendedKeyCodeForChar(ch), ch, 0);
    }

    /**
     * Only the release is sent, since the list's delete handling runs on key release.
     */
    void suelta(String sCampo, int iCodigo) {
        Component co = c(sCampo);
        edt(() -> {
            KeyEvent r = new KeyEvent(co, KeyEvent.KEY_RELEASED, 0, 0, iCodigo, KeyEvent.CHAR_UNDEFINED);
            for (KeyListener l : co.getKeyListeners()) l.keyReleased(r);
        });
    }

    // ---- what the user sees ----

    String texto(String sCampo) {
        Component co = c(sCampo);
        // Any field that is not a Label is read as a TextField.
        return co instanceof Label ? ((Label) co).getText() : ((TextField) co).getText();
    }

    boolean habilitado(String sCampo) {
        return this.<Component>c(sCampo).isEnabled();
    }

    java.util.List<String> items(String sCampo) {
        Component co = c(sCampo);
        // A List returns its items directly. Anything else is read item by item as a Choice.
        if (co instanceof List) return Arrays.asList(((List) co).getItems());
        Choice ch = (Choice) co;
        java.util.List<String> l = new ArrayList<>();
        for (int i = 0; i < ch.getItemCount(); i++) l.add(ch.getItem(i));
        return l;
    }

    // ---- steps that several tests share ----

    void identifica(String sRfc) {
        // Both RFC inputs get the same text before btRfc is pressed.
        escribe("txtRfc", sRfc);
        escribe("txtRfc2", sRfc);
        pulsa("btRfc");
    }

    /** Persona moral with its razon social, ready to capture. */
    void moral() {
        identifica("ABC010101AB1");
        captura("txtRazon", "EMPRESA SA");
    }

    /** A "No. de Operacion" that the applet's own Verificador accepts for the RFC and date. */
    String noOperacion(String sRfc, String sFecha) {
        try {
            // Verificador is an inner class, so its constructor takes the enclosing applet as its
            // argument.
            Class<?> k = Class.forName("AppImpEjercicio$Verificador");
            Constructor<?> ctor = k.getDeclaredConstructor(AppImpEjercicio.class);
            ctor.setAccessible(true);
            Object v = ctor.newInstance(applet);
            Method m = k.getMethod("ValidaCodigo", String.class, String.class);
            m.setAccessible(true);
            // From dd/mm/yyyy the date becomes yyyymmdd and is appended to the RFC to form the key
            // checked.
            String sClave = sRfc + sFecha.substring(6, 10) + sFecha.substring(3, 5) + sFecha.substring(0, 2);
            // Tries 1, 2, 3 and so on in upper-case hexadecimal and returns the first the checker
            // accepts. The loop ends only when one passes.
            for (int i = 1; ; i++) {
                String sHex = Integer.toHexString(i).toUpperCase();
                if ((Boolean) m.invoke(v, sClave, sHex)) return sHex;
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    void cierra() {
        // The listener stops answering dialogs for this form before the frame is disposed on the
        // event thread.
        actual = null;
        edt(frame::dispose);
    }
}
