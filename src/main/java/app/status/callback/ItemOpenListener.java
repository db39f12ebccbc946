/*
 * Serializable callback that receives a list position and a media tag.
 */
package app.status.callback;

import java.io.Serializable;

public interface ItemOpenListener extends Serializable {
    void onItemOpen(int position,String mediaTag);
}
