// Stand-in for DanmakuFlameMaster's IDataSource: where a parser reads its danmaku data.
package master.flame.danmaku.danmaku.parser;

public interface IDataSource<T> {
    T data();
}
