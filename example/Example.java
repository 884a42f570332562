/*
 * Tries to download the URL in the first argument and prints the byte count, or the HTTP error
 * message instead of stopping. It then parses the second argument as an event time. For each
 * reminder type in the default mask, it prints that type's reminder time, or none.
 */
import evnedor.commons.exception.HttpException;
import evnedor.commons.utils.UrlUtils;
import evnedor.core.enums.EventoLembreteTipo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Downloads a URL, then prints the reminder dates of an event.
 * Run after the build: java -cp target/classes example/Example.java URL "yyyy-MM-dd HH:mm"
 */
public class Example {

    public static void main(String[] args) throws Exception {
        try {
            byte[] body = UrlUtils.download(args[0]);

            // download can return null, as it does for an empty body in the tests, so the count
            // falls back to 0.
            System.out.println("Downloaded " + (body == null ? 0 : body.length) + " bytes");
        } catch (HttpException e) {
            System.out.println("HTTP error: " + e.getMessage());
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat time = new SimpleDateFormat("HH:mm");
        // Only hours and minutes are parsed, so the date part is the parser's default date and
        // only the time of day carries meaning.
        Date defaultTime = time.parse("09:00");
        Date defaultWeekendTime = time.parse("10:00");
        Calendar evento = Calendar.getInstance();

        evento.setTime(format.parse(args[1]));

        for (EventoLembreteTipo tipo: EventoLembreteTipo.getList(EventoLembreteTipo.getDefault())) {
            Calendar lembrete = tipo.getDataLembrete(evento, defaultTime, defaultWeekendTime);

            // A null reminder prints as none; the tests show NO_DIA gives null when the default
            // time it needs is null.
            System.out.println(tipo + ": " + (lembrete == null ? "none" : format.format(lembrete.getTime())));
        }
    }

}
