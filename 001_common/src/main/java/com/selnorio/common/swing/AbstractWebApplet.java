/*
 * Applet that hands each lifecycle call to a WebInterface target made by the subclass. init calls
 * createTarget, and start, stop and destroy forward to that target after the applet's own
 * handling, so init must run first.
 */
package com.selnorio.common.swing;

import com.selnorio.common.web.WebInterface;

import java.awt.Component;
import java.awt.SystemColor;

import javax.swing.JApplet;

public abstract class AbstractWebApplet extends JApplet implements WebInterface{
    protected WebInterface target;

    protected abstract WebInterface createTarget();

    public Component getComponent(){
        return super.getContentPane();
    }

    public Object getContext(){
        return this;
    }

    public String getParameter(String name){
        String value=super.getParameter(name);
        // A parameter whose text is "null" in any letter case is returned as Java null.
        if(value!=null && value.equalsIgnoreCase("null")){
            value=null;
        }

        return value;
    }

    public Object getObjectParameter(String name){
        return getParameter(name);
    }

    public void init(){
        super.init();
        getContentPane().setBackground(SystemColor.white);
        target = createTarget();
        target.init();
    }

    public void start(){
        super.start();
        target.start();
    }

    public void stop(){
        super.stop();
        target.stop();
    }

    public void destroy(){
        super.destroy();
        target.destroy();
    }
}
