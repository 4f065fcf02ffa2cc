package br.mil.aer.sdab.sia.web.pages.creditcontainer;

import br.mil.aer.sdab.sia.accounting.web.components.creditcontainer.CreateBase;
import br.mil.aer.sdab.sia.common.DateUtils;
import br.mil.aer.sdab.sia.web.components.MessageScreen;
import br.mil.aer.sdab.sia.web.components.StringMoneyTranslator;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.tapestry.Translator;
import org.apache.tapestry.ValidationException;
import org.apache.tapestry.annotations.InjectPage;
import org.apache.tapestry.ioc.Messages;

/**
 * Page "creditcontainer/Create": registration of a credit note, back to "creditcontainer/Choose".
 */
public class Create extends CreateBase {

	@InjectPage("MessageScreen")
	private MessageScreen messageScreen;

	@Override
	public MessageScreen getMessageScreen() {
		return messageScreen;
	}

	/** The items' values are typed as money (pt-BR). */
	public StringMoneyTranslator getMoneyTranslator() {
		return new StringMoneyTranslator();
	}

	/** The note's dates are typed as dd/MM/yyyy, as the other screens show dates; a date that isn't one is refused. */
	public Translator<Date> getDateTranslator() {
		return new Translator<Date>() {
			public String toClient(Date value) {
				return DateUtils.formatarSohData(value);
			}

			public Class<Date> getType() {
				return Date.class;
			}

			public Date parseClient(String value, Messages messages) throws ValidationException {
				if (value == null || value.trim().length() == 0) {
					return null;
				}
				SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
				format.setLenient(false);
				ParsePosition position = new ParsePosition(0);
				Date date = format.parse(value.trim(), position);
				if (date == null || position.getIndex() < value.trim().length()) {
					throw new ValidationException(messages.get("dateTranslator"));
				}
				return date;
			}
		};
	}

	@Override
	public String getPaginaRetorno() {
		return "creditcontainer/Choose";
	}
}
