import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

/**
 * Example: plays the part of the web page that hosted AppImpEjercicio. It gives the applet its
 * parameter MaxConceptos, and its "Enviar" button calls appEnviaDatos() and then the three other
 * getters, as the page's script did before posting what they returned.
 */
public class PaginaEjercicio {

    /**
     * The frame stands in for the host page. This method creates the applet, calls init and start
     * itself, and shows the frame at 950 by 800.
     */
    public static void main(String[] args) {
        final AppImpEjercicio applet = new AppImpEjercicio();
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return null; }
            public URL getCodeBase() { return null; }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
            public String getParameter(String name) {
                // Only MaxConceptos gets a value, a limit of 5 concepts. Any other name,
                // FechaServer included, gets null.
                return name.equals("MaxConceptos") ? "5" : null;
            }
        });

        Frame frame = new Frame("AppImpEjercicio");
        Button btEnviar = new Button("Enviar");
        btEnviar.addActionListener(e -> {
            // The getters are called in the same order as in EnvioTest, with appEnviaDatos first.
            System.out.println("appEnviaDatos: " + applet.appEnviaDatos());
            System.out.println("appEnviaImpresion: " + applet.appEnviaImpresion());
            System.out.println("appEnviaCadOriginal: " + applet.appEnviaCadOriginal());
            System.out.println("appEnviaCadXML: " + applet.appEnviaCadXML());
        });
        frame.add(applet, BorderLayout.CENTER);
        frame.add(btEnviar, BorderLayout.SOUTH);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        // The applet is added to the frame first, so it already has its place in the layout when
        // init builds its components. It is initialized before the frame is shown.
        applet.init();
        applet.start();
        frame.setSize(950, 800);
        frame.setVisible(true);
    }
}
