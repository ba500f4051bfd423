package com.milerio.API.entityclass;

/* 功能：销毁电子标签操作类*/
public class KillTagParameter
{
   //要操作的天线号
   public byte antenna = 1;
   //四字节销毁码
   public byte[] killPassword = new byte[4];
   //操作标签元数据
   public byte[] selectTagParameter = null;
}
