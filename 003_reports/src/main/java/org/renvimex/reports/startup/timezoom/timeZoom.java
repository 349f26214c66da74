/*
 * Provides a small panel that sets the time scale and aggregation method of a chart window. The
 * slider and the time combo mirror each other by index, and the aggregation combo sits beside
 * them. User changes restart a one-shot 1 s timer that, when it fires, writes both indexes into
 * the active mainTopComponent, or the last one stored in lastMainTopComponent, and calls Refresh.
 * A separate 2 s repeating timer pulls the active window's settings back into the controls. The
 * block flag keeps those programmatic updates from echoing back as user edits.
 */
package org.renvimex.reports.startup.timezoom;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

import org.renvimex.reports.main.mainTopComponent;
import org.openide.windows.TopComponent;

public class timeZoom extends javax.swing.JPanel {

    /**
     * Both timers are Swing timers, so they fire on the event dispatch thread alongside the
     * listeners and never run concurrently with them.
     */
    public timeZoom() {
        initComponents();
        timer = new Timer(1000, new ActionListener() { // через 1 секунду перерисовываем
            public void actionPerformed(ActionEvent evt) {
                myTimerEvent();
            }
        });
        timer.setRepeats(false); // если много раз будет нажимать на кнопку обновляем только один раз
        readConfigTimer = new Timer(2000, new ActionListener() { // каждые 2 секунуды ищем изменение конфигурации
            public void actionPerformed(ActionEvent evt) {
                readConfigTimerEvent();
            }
        });
        readConfigTimer.setRepeats(true); // каждые 2 секунды ищем изменения
        readConfigTimer.start(); // стартуем постоянный таймер
    }

    /**
     * Debounces edits: each call restarts the 1 s countdown, so several changes in quick
     * succession give one refresh, one second after the last. Does nothing while block is set, so
     * updates made by readConfigTimerEvent never schedule a push back to the chart.
     */
    private void restartTimer(){
        if(!block){
            timer.stop();
            timer.start();
        }
    }

    private final Timer timer;// Таймер для перересовки
    private final Timer readConfigTimer;
    /**
     * Raised by readConfigTimerEvent around its own setSelectedIndex and setValue calls; the
     * listeners test it so those writes are not treated as user input.
     */
    private Boolean block = false;
    //назначаем по последней активности
    public mainTopComponent lastMainTopComponent = null;

    /**
     * The target is the activated window when its class text ends with "mainTopComponent",
     * otherwise lastMainTopComponent; with neither available nothing happens.
     */
    private void myTimerEvent() {
        Object obj = TopComponent.getRegistry().getActivated();
        // перепроверяем активно ли окно, если нет то запускаем по последнему окну
        if ((obj == null)  || !obj.getClass().toString().endsWith("mainTopComponent")) obj = lastMainTopComponent;
        // проверяем тип активного окна и в зависимости от результата назначаем для какого графика устанавливать настройки
        if ((obj != null)  && obj.getClass().toString().endsWith("mainTopComponent")){
            mainTopComponent mtc = (mainTopComponent)obj;
            // устанавливаем время и метод агреации
            mtc.clearTimeZoom();
            // Combo positions are stored as they are: Tick gets the TimeRange index (0 = "OFF"
            // through 10 = "month") and Agregate the SumRange index (0 = "SUM" through 4 = "CNT").
            mtc.Tick = TimeRange.getSelectedIndex();
            mtc.Agregate = SumRange.getSelectedIndex();
            mtc.Refresh();
        }
    }

    /**
     * Looks only at the activated window, never at lastMainTopComponent, and writes a control only
     * when its value differs from the window's, so an unchanged window costs two comparisons per
     * tick.
     */
    private void readConfigTimerEvent() {
        // если включен таймер, то нельзя читать изменение конфигурации
        // вдруг конфигурация не полностью записалась
        if (timer.isRunning()) return;
        Object obj = TopComponent.getRegistry().getActivated();
        if (obj == null) return;
        // срабатываем только если попали в наше окно типа mainTopComponent
        if (!obj.getClass().toString().endsWith("mainTopComponent")) return;
        mainTopComponent mtc = (mainTopComponent)obj;
        if (mtc.Tick != TimeRange.getSelectedIndex()) {
            // setSelectedIndex runs the combo's listeners synchronously; with block set they
            // neither move the slider nor restart the push timer.
            block=true;
            TimeRange.setSelectedIndex(mtc.Tick);
            // The slider is moved here explicitly because the listener that normally copies
            // TimeRange into it is suppressed while block is set.
            Tick.setValue(TimeRange.getSelectedIndex());
            block=false;
        }
        if (mtc.Agregate != SumRange.getSelectedIndex()) {
            block=true;
            SumRange.setSelectedIndex(mtc.Agregate);
            block=false;
        }
    }

    /**
     * The slider runs from 0 to 10 with snap-to-ticks, one stop per TimeRange entry, so its value
     * can be used directly as a combo index.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        Tick = new javax.swing.JSlider();
        TimeRange = new javax.swing.JComboBox<>();
        SumRange = new javax.swing.JComboBox<>();

        setPreferredSize(new java.awt.Dimension(200, 60));

        Tick.setMajorTickSpacing(1);
        Tick.setMaximum(10);
        Tick.setMinorTickSpacing(1);
        Tick.setPaintTicks(true);
        Tick.setSnapToTicks(true);
        Tick.setToolTipText(org.openide.util.NbBundle.getMessage(timeZoom.class, "timeZoom.Tick.toolTipText")); // NOI18N
        Tick.setValue(0);
        Tick.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                TickMouseReleased(evt);
            }
        });
        Tick.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                TickStateChanged(evt);
            }
        });
        Tick.addInputMethodListener(new java.awt.event.InputMethodListener() {
            public void caretPositionChanged(java.awt.event.InputMethodEvent evt) {
                TickCaretPositionChanged(evt);
            }
            public void inputMethodTextChanged(java.awt.event.InputMethodEvent evt) {
            }
        });

        TimeRange.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "OFF", "1 min", "5 min", "15 min", "30 min", "1 hour", "6 hrs", "12 hrs", "day", "week", "month" }));
        TimeRange.setToolTipText(org.openide.util.NbBundle.getMessage(timeZoom.class, "timeZoom.TimeRange.toolTipText")); // NOI18N
        TimeRange.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                TimeRangeItemStateChanged(evt);
            }
        });
        TimeRange.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                TimeRangeMouseReleased(evt);
            }
        });
        TimeRange.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                TimeRangeActionPerformed(evt);
            }
        });

        SumRange.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "SUM", "AVG", "MIN", "MAX", "CNT" }));
        // Index 1 ("AVG") is selected before any listener is attached, so this default schedules
        // no refresh.
        SumRange.setSelectedIndex(1);
        SumRange.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                SumRangeMouseReleased(evt);
            }
        });
        SumRange.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                SumRangeItemStateChanged(evt);
            }
        });
        SumRange.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                SumRangeActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(Tick, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(TimeRange, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(SumRange, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(Tick, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(3, 3, 3)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(SumRange, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(TimeRange, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(-1, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    //==============================================================================================
    private void TickMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_TickMouseReleased
        // Copies the slider position regardless of block; the resulting selection change then
        // reaches the TimeRange listeners, which restart the refresh countdown.
        TimeRange.setSelectedIndex(Tick.getValue());
        TimeRange.validate();
    }//GEN-LAST:event_TickMouseReleased

    //==============================================================================================
    private void TickCaretPositionChanged(java.awt.event.InputMethodEvent evt) {//GEN-FIRST:event_TickCaretPositionChanged
        if(!block){
            TimeRange.setSelectedIndex(Tick.getValue());
            TimeRange.validate();
        }
    }//GEN-LAST:event_TickCaretPositionChanged

    //==============================================================================================
    private void TickStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_TickStateChanged
        // Fires repeatedly during a drag; each step changes the combo, whose listeners restart the
        // 1 s countdown, so the whole drag ends in a single refresh.
        if(!block){
            TimeRange.setSelectedIndex(Tick.getValue());
            TimeRange.validate();
        }
    }//GEN-LAST:event_TickStateChanged

    //==============================================================================================
    private void TimeRangeItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_TimeRangeItemStateChanged
        // The item and action listeners can both run for one selection; setting the slider to the
        // value it already holds and restarting the same countdown again still yield one refresh.
        if(!block){
            Tick.setValue(TimeRange.getSelectedIndex());
            restartTimer();
        }
    }//GEN-LAST:event_TimeRangeItemStateChanged

    //==============================================================================================
    private void TimeRangeMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_TimeRangeMouseReleased
    }//GEN-LAST:event_TimeRangeMouseReleased

    //==============================================================================================
    private void TimeRangeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_TimeRangeActionPerformed
        if(!block){
            Tick.setValue(TimeRange.getSelectedIndex());
            restartTimer();
        }
    }//GEN-LAST:event_TimeRangeActionPerformed

    //==============================================================================================
    private void SumRangeMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_SumRangeMouseReleased
        // Any mouse release on the combo restarts the countdown, so a click can schedule a refresh
        // even when the selection stays the same.
        restartTimer();
    }//GEN-LAST:event_SumRangeMouseReleased

    //==============================================================================================
    private void SumRangeItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_SumRangeItemStateChanged
        if(!block)restartTimer();
    }//GEN-LAST:event_SumRangeItemStateChanged

    //==============================================================================================
    private void SumRangeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_SumRangeActionPerformed
        if(!block)restartTimer();
    }//GEN-LAST:event_SumRangeActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JComboBox SumRange;
    /**
     * Kept at the same index as TimeRange's selection by the listeners in both directions.
     */
    private javax.swing.JSlider Tick;
    private javax.swing.JComboBox TimeRange;
    // End of variables declaration//GEN-END:variables
}
