package app.remote;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * This device's login from registration: every user and order request sends uid and token.
 */
@Table(name = "UserSession")
public class UserSession {
    @Column(name = "uid", isId = true, autoGen = false)
    public String uid;

    @Column(name = "token")
    public String token;
}
