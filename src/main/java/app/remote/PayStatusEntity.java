/*
 * Maps the xUtils table PayStatus: one row keyed by an integer id, with four boolean status
 * columns that each default to false.
 */
package app.remote;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "PayStatus")
public class PayStatusEntity {
    @Column(name = "id", isId = true)
    public int id;

    @Column(name = "status_rm")
    public boolean status_rm = false;

    @Column(name = "status_hx")
    public boolean status_hx = false;

    @Column(name = "status_pg")
    public boolean status_pg = false;

    @Column(name = "status_wx")
    public boolean status_wx = false;
}
