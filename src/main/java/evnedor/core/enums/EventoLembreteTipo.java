/*
 * Defines reminder kinds as bit flags (1, 2, 4, 8) that combine into one int mask. getList and
 * getValue convert between a mask and a list, match tests one bit, and get finds the kind whose
 * value equals an int exactly. getDataLembrete works out when a reminder fires relative to a
 * reference date, applying a weekday or weekend default time to the day-based kinds.
 */
package evnedor.core.enums;

import evnedor.commons.types.IntEnumValue;
import evnedor.commons.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public enum EventoLembreteTipo implements IntEnumValue {
    UMA_SEMANA(1),
    UM_DIA(2),
    NO_DIA(4),
    UMA_HORA(8);

    private final int value;

    EventoLembreteTipo(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    public boolean match(int value) {
        // For a mask of 5, UMA_SEMANA and NO_DIA match while UM_DIA and UMA_HORA do not.
        return ((value & this.value) != 0);
    }

    public Calendar getDataLembrete(Calendar dataReferencia, Date defaultTime, Date defaultWeekendTime) {
        Calendar data;

        // The three day-based kinds shift by whole days and then take a default time of day;
        // UMA_HORA keeps the reference time and only moves it back one hour.
        switch (this) {
            case UMA_SEMANA:
                data = setDefaultTime(DateUtils.addDays(dataReferencia, -7), defaultTime, defaultWeekendTime);
                break;
            case UM_DIA:
                data = setDefaultTime(DateUtils.addDays(dataReferencia, -1), defaultTime, defaultWeekendTime);
                break;
            case NO_DIA:
                // A clone is used so that the caller's calendar is never handed to setDefaultTime.
                data = setDefaultTime((Calendar)dataReferencia.clone(), defaultTime, defaultWeekendTime);
                break;
            case UMA_HORA:
                data = DateUtils.addHours(dataReferencia, -1);
                break;
            default:
                data = null;
                break;
        }

        return data;
    }

    private static Calendar setDefaultTime(Calendar data, Date defaultTime, Date defaultWeekendTime) {
        Calendar result;

        // The weekend check applies to the shifted date, not the reference date; if the matching
        // default time is null, no reminder date is produced and null is returned.
        if (DateUtils.isWeekend(data)) {
            if (defaultWeekendTime == null) {
                result = null;
            } else {
                result = DateUtils.setTime(data, defaultWeekendTime);
            }
        } else {
            if (defaultTime == null) {
                result = null;
            } else {
                result = DateUtils.setTime(data, defaultTime);
            }
        }

        return result;
    }


    public static List<EventoLembreteTipo> getList(int value) {
        // Constants are visited in declaration order, so the list is ordered from one week down to
        // one hour.
        ArrayList<EventoLembreteTipo> list = new ArrayList<>(values().length);

        for (EventoLembreteTipo tipo: values()) {
            if (tipo.match(value)) {
                list.add(tipo);
            }
        }

        return list;
    }

    public static EventoLembreteTipo get(int value) {
        EventoLembreteTipo ret = null;

        for (EventoLembreteTipo e: values()) {
            // Only single flags match: get(4) gives NO_DIA, while a combined mask such as 3 gives
            // null.
            if (e.value == value) {
                ret = e;

                break;
            }
        }

        return ret;
    }

    public static int getValue(List<EventoLembreteTipo> lembreteTipos) {
        int result = 0;

        for (EventoLembreteTipo tipo: lembreteTipos) {
            // OR makes duplicates harmless, and an empty list gives 0.
            result |= tipo.value;
        }

        return result;
    }

    public static int getDefault() {
        int result = 0;

        for (EventoLembreteTipo tipo: values()) {
            // With the four flags this gives 15, so every reminder kind is on.
            result |= tipo.value;
        }

        return result;
    }

}
