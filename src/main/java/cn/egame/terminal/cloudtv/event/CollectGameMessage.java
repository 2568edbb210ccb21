/*
 * Carries one collect-list change: type is TYPE_ADD (1) or TYPE_DELETE (2), with the game's int
 * id, name and icon URL.
 */
package cn.egame.terminal.cloudtv.event;

public class CollectGameMessage {
    public String gameName;
    public String iconUrl;
    //类型，新增|删除
    public int type;
    public static final int TYPE_ADD = 1;
    public static final int TYPE_DELETE = 2;
    public int gameId;


    public CollectGameMessage(int type,int gameId,String gameName,String iconUrl) {
        this.type = type;
        this.gameId = gameId;
        this.gameName = gameName;
        this.iconUrl = iconUrl;
    }
}
