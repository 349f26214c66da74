/*
 * Draws one line of text centred on a printed page in bold 30-point Helvetica, using the colour
 * from the overridable getForeground, and then restores the graphics state. The text comes from
 * the constructor, and a null argument falls back to a Base64-encoded default.
 */
package com.selnorio.common.internal;

import com.selnorio.common.utils.Base64;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.SystemColor;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;

public class DemoShape
{
    /**
     * When this is null or empty, drawDemoShape returns before touching the graphics.
     */
    protected String tString=null;

    public DemoShape()
    {
        this(null);
    }
    
    public DemoShape(String s)
    {
        tString=s;

        if (tString==null)
        {
            String t=new String("VHJpYWwgT25seQ==");

            // new String(byte[]) turns the decoded bytes into text with the platform default
            // charset.
            tString=new String(Base64.decode(t.getBytes()));
        }
    }

    protected Color getForeground()
    {
        return SystemColor.black;
    }

    public void drawDemoShape(Graphics2D g,PageFormat pf)
    {
        // Centring trace: for a 612 by 792 page the origin moves to (306, 396), and a string 200
        // wide starts at x = -100. The baseline drops by a quarter of the font height so the
        // glyphs sit near the middle.
        if ( (tString==null) || (tString.length()==0))
        {
            return;
        }
        try
        {
            AffineTransform atOriginal=g.getTransform();
            Color colOriginal = g.getColor();
            Font fontOriginal = g.getFont();
            Stroke strokeOriginal = g.getStroke();

     		Font font = new Font("Helvetica", Font.BOLD, 30);

			Color col=getForeground();

    	    double w=pf.getWidth();
    	    double h=pf.getHeight();
    	    double xc=w/2;
    	    double yc=h/2;

    	    FontMetrics fm=g.getFontMetrics(font);
    	    double sw=fm.stringWidth(tString);
			double sh=fm.getHeight();

			g.setFont(font);
			g.setColor(col);
            g.translate(xc,yc);
            g.drawString(tString, -(float)sw/2.0f,(float)(sh/4));

            // restore the original context
            g.setTransform(atOriginal);
            g.setPaint(colOriginal);
            g.setFont(fontOriginal);
            g.setStroke(strokeOriginal);
        }
        catch (Throwable t)
        {
        }
    }
}
