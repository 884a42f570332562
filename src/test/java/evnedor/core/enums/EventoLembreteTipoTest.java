/*
 * Checks each reminder type's time for one fixed Monday evening event, including the weekday and
 * weekend default times and null defaults. Also checks the bit-mask helpers that turn a value into
 * a type list and back.
 */
package evnedor.core.enums;

import org.junit.jupiter.api.Test;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static evnedor.core.enums.EventoLembreteTipo.*;
import static org.junit.jupiter.api.Assertions.*;

class EventoLembreteTipoTest {

    private static Calendar at(int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();

        // Clearing drops the current time's seconds and milliseconds, which would otherwise make
        // the equality checks fail.
        calendar.clear();
        calendar.set(2026, Calendar.DECEMBER, day, hour, minute);

        return calendar;
    }

    /**
     * Only the hour matters here; the day is fixed and the result is used as a time of day.
     */
    private static Date time(int hour) {
        return at(1, hour, 0).getTime();
    }

    @Test
    void remindersOfMondayEveningEvent() {
        // 2026-12-14 is a Monday.
        Calendar evento = at(14, 19, 30);
        Date weekday = time(9);
        Date weekend = time(10);

        assertEquals(at(7, 9, 0).getTime(), UMA_SEMANA.getDataLembrete(evento, weekday, weekend).getTime());
        // One day before Monday is Sunday, so the weekend time 10:00 is used instead of 09:00.
        assertEquals(at(13, 10, 0).getTime(), UM_DIA.getDataLembrete(evento, weekday, weekend).getTime());
        assertEquals(at(14, 9, 0).getTime(), NO_DIA.getDataLembrete(evento, weekday, weekend).getTime());
        // UMA_HORA keeps the event's minutes and moves the time back one hour.
        assertEquals(at(14, 18, 30).getTime(), UMA_HORA.getDataLembrete(evento, weekday, weekend).getTime());
        // 2026-12-12 is a Saturday.
        assertNull(NO_DIA.getDataLembrete(at(12, 19, 30), weekday, null));
        // With the weekday time null, the Monday NO_DIA reminder is null as well.
        assertNull(NO_DIA.getDataLembrete(evento, null, weekend));
        // The reminder calls must leave the event calendar passed to them unchanged.
        assertEquals(at(14, 19, 30), evento);
    }

    @Test
    void masks() {
        // 5 is binary 101, bits 0 and 2, giving UMA_SEMANA and NO_DIA; 9 sets bits 0 and 3, for
        // UMA_SEMANA and UMA_HORA.
        assertEquals(List.of(UMA_SEMANA, NO_DIA), getList(5));
        assertEquals(9, EventoLembreteTipo.getValue(List.of(UMA_SEMANA, UMA_HORA)));
        assertEquals(0, EventoLembreteTipo.getValue(List.of()));
        assertEquals(UM_DIA, get(2));
        // 3 sets two bits, so get, which accepts a single flag, returns null.
        assertNull(get(3));
        // The default of 15 sets all four type bits.
        assertEquals(15, getDefault());
    }

}
