// Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.parser.IDataSource (not served by any
// registry): where a parser reads its bullet comments from.
package master.flame.danmaku.danmaku.parser;

public interface IDataSource<T> {

    T data();
}
