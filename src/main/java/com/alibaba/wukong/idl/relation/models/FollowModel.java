/*
 * Holds one follow-relation record: an openId, an integer status, a tag and a lastModify value.
 * decode switches on field ids 1 to 4 and assigns the matching field, ignoring other ids.
 */
package com.alibaba.wukong.idl.relation.models;

import com.selrovel.msgpack.Decodable;
import com.selrovel.msgpack.FieldIndex;

public final class FollowModel
  implements Decodable
{

  @FieldIndex(index=1)
  public Long openId;

  @FieldIndex(index=2)
  public Integer status;

  @FieldIndex(index=3)
  public Long tag;

  @FieldIndex(index=4)
  public Long lastModify;

  @Override
  public void decode(int fieldId, Object fieldValue)
  {
    switch (fieldId) {
    case 1:
      openId = ((Long)fieldValue);
      break;
    case 2:
      status = ((Integer)fieldValue);
      break;
    case 3:
      tag = ((Long)fieldValue);
      break;
    case 4:
      // As the last case this needs no break, since control leaves the switch right after it; a
      // case added below must add one first.
      lastModify = ((Long)fieldValue);
    }
  }
}
