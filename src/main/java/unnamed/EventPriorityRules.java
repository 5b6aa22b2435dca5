/*
 * Maps an event's id to a LoadPriority using three fixed id sets filled in the constructor; ids in
 * none of the sets get common, and a null event gets lazy.
 */
package unnamed;

import java.util.HashSet;

/**
 * 根据事件 id 决定上报优先级
 */
public class EventPriorityRules implements PriorityPolicy {

    HashSet<Integer> commonEvents = new HashSet<>();
    HashSet<Integer> nowEvents = new HashSet<>();
    HashSet<Integer> lazyEvents = new HashSet<>();

    public EventPriorityRules(){
        commonEvents.add(216);
        commonEvents.add(217);
        commonEvents.add(218);
        commonEvents.add(511);
        commonEvents.add(513);

        nowEvents.add(112);
        nowEvents.add(113);

        lazyEvents.add(512);
    }

    //根据 id 确定优先等级
    @Override
    public LoadPriority getPriority(BaseEvent n) {
        if(n == null){
            return LoadPriority.lazy;
        }
        else if(commonEvents.contains(n.getId())){
            return LoadPriority.common;
        }else if(nowEvents.contains(n.getId())){
            return LoadPriority.now;//立刻执行的
        }else if(lazyEvents.contains(n.getId())){
            // 安装不超过 1 天时按普通优先级处理
            int days = n.getConfig().getInt("install_days", 2);
            if(days <= 1){
                return LoadPriority.common;
            }
            return LoadPriority.lazy;
        }
        return LoadPriority.common;//默认普通优先级
    }
}
