package app.chat;

import java.util.ArrayList;
import java.util.List;

import com.valvolia.api.FileInfo;
import com.valvolia.api.FtpSession;
import com.valvolia.api.factory.FactoryException;

/**
 * The chat account (user, address, items) and its status text; the items are
 * the files of the session's current folder.
 */
class Options {

    private final Account account = new Account();

    private FtpSession session;

    void setSession(FtpSession session, String host, String port, String user) {
        this.session = session;
        account.user = user;
        account.address = host + ":" + port;
        account.items = new ArrayList();
    }

    FtpSession getSession() {
        return session;
    }

    void refresh() throws FactoryException {
        if (session != null && session.isConnected()) {
            List names = new ArrayList();
            List entries = session.listDirectory();
            for (int i = 0; i < entries.size(); i++) {
                names.add(((FileInfo) entries.get(i)).getName());
            }
            account.items = names;
        }
    }

    Account getAccount() {
        return account;
    }

    String getStatusText() {
        if (account.user == null) {
            return "";
        }
        return account.user + "@" + account.address + " (" + account.items.size() + ")";
    }

    static class Account {

        private String user;

        private String address;

        private List items = new ArrayList();

        String getUser() {
            return user;
        }

        String getAddress() {
            return address;
        }

        List getItems() {
            return items;
        }
    }
}
