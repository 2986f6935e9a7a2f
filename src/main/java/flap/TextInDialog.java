/*
 * A dialog that shows a message, split at newlines and centred, above a row of buttons named by
 * the caller. Its size, font and colours come from Params.
 */
package flap;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;
import java.util.StringTokenizer;

public class TextInDialog extends ThreadDialog
{
    static final long serialVersionUID = 1L; 
    protected String message;
    protected int width = Params._dg_width;
    protected int height = Params._dg_height;
    protected String[] buttons;


    public TextInDialog(String text, String[] buttons, Frame frame, String title)
    {
        // Modal unless the five-argument constructor says otherwise.
        this(text, buttons, frame, title, true);
    }


    public TextInDialog(String text, String[] buttons, Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
        message = text;
        this.buttons = buttons;
        setFont(Params._dg_font);
        setBackground(Params._dg_backcolor);
        setLayout(new BorderLayout());
        Panel p = new Panel();

        // A null button array gives an empty bottom panel.
        if (buttons != null)
        {
            Button b = null;
            for (int i = 0; i < buttons.length; i++)
            {
                b = new Button(buttons[i]);
                b.setBackground(Params._bt_backcolor);
                p.add(b);
            }
        }

        add("South", p);
        setSize(width, height);
    }


    public void paint(Graphics g)
    {
        Dimension d = size();
        g.setColor(Params._dg_backcolor);
        g.fillRect(0, 0, d.width - 1, d.height - 1);
        g.setColor(Params._dg_forecolor);

        int i = 0;
        StringTokenizer lines = new StringTokenizer(message, "\n", false);
        int lineCount = lines.countTokens();
        FontMetrics fm = g.getFontMetrics();
        while (lines.hasMoreTokens())
        {
            String oneLine = lines.nextToken();
            g.drawString(oneLine, d.width / 2 - fm.stringWidth(oneLine) / 2, 
                                  d.height / 2 - fm.getHeight() / 2 - fm.getHeight() * (lineCount / 2 - i++));
        }
    }
}
